/*
 * Enumerated sketch-mode action for radical atoms. Each value is a {radical, electron property}
 * pair, which setValue turns into a template atom and a one-atom molecule. createSketchMode places
 * that atom through an AtomSM, update enables the action only while the editor allows the
 * molecule, and isModeSelected matches the editor's current mode against the atom. The protected
 * fields and createRadical let FreeRadicalAction supply its own value list.
 */
package beldetia.marvin.sketch.swing.actions.template;

import beldetia.marvin.sketch.AtomSM;
import beldetia.marvin.sketch.SketchMode;
import beldetia.marvin.sketch.swing.actions.AbstractSketchModeAction;
import beldetia.marvin.uif.action.manager.EnumeratedAction;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class RadicalAction extends AbstractSketchModeAction implements EnumeratedAction<int[]> {

    /**
     * These are protected so a subclass's setValue can replace them; both are null until setValue
     * first runs.
     */
    protected MolAtom atom;
    protected Molecule mol;

    @Override
    public int[][] getValues() {
        // Each inner array is {radical, electronProp} and is read in that order by setValue. For
        // example, {1, -2} gives radical 1 and electron property -2.
        return new int[][] { {1, -2}, {0, -3}, {1, -3} };
    }

    @Override
    public void setValue(int[] values) {
        // The radical is applied first, then the electron property, and mol is rebuilt so the
        // allowance check sees the new atom.
        atom = createRadical(values[0]);
        atom.setElectronProp(values[1]);
        mol = new Molecule();
        mol.add(atom);
    }

    /**
     * This sets only the radical on a MolAtom created with 0; callers set the electron property
     * afterwards.
     */
    protected static MolAtom createRadical(int radical) {
        MolAtom atom = new MolAtom(0);
        atom.setRadical(radical);
        return atom;
    }

    protected SketchMode createSketchMode() {
        return new AtomSM(getEditor(), atom);
    }

    @Override
    protected void update() {
        super.update();
        // This is recomputed on each update, so a change in what the editor allows enables or
        // disables the action.
        setEnabled(isAllowed());
    }

    private boolean isAllowed() {
        return getEditor().isAllowed(mol);
    }

    protected boolean isModeSelected() {
        SketchMode mode = getEditor().getSketchMode();
        // Any mode other than AtomSM can never match, so the action shows as unselected.
        if (!(mode instanceof AtomSM)) {
            return false;
        }
        MolAtom modeAtom = ((AtomSM) mode).getAtom();
        // Beyond the element, valence, query properties, radical and electron property must all
        // match, so entries that differ only in electron property are told apart.
        return Utils.isSameElement(modeAtom, atom) &&
                atom.getValenceProp() == modeAtom.getValenceProp() &&
                atom.hasQProps() == modeAtom.hasQProps() &&
                atom.getRadical() == modeAtom.getRadical() &&
                atom.getElectronProp() == modeAtom.getElectronProp();
    }
}
