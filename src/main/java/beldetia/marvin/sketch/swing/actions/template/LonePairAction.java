/*
 * Enumerated sketch-mode action. setValue turns one chosen integer from getValues into a template
 * atom and a one-atom molecule. createSketchMode wraps that atom in an AtomSM, update enables the
 * action only while the editor allows the molecule, and isModeSelected checks the editor's current
 * mode against the atom. setValue must run before the other methods, since atom and mol start out
 * null.
 */
package beldetia.marvin.sketch.swing.actions.template;

import beldetia.marvin.sketch.AtomSM;
import beldetia.marvin.sketch.SketchMode;
import beldetia.marvin.sketch.swing.actions.AbstractSketchModeAction;
import beldetia.marvin.uif.action.manager.EnumeratedAction;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class LonePairAction extends AbstractSketchModeAction implements EnumeratedAction<Integer> {

    /**
     * Template atom read by createSketchMode and isModeSelected, and replaced on each setValue
     * call.
     */
    private MolAtom atom;
    /**
     * One-atom molecule holding atom; it is used only to ask the editor whether placing it is
     * allowed.
     */
    private Molecule mol;

    @Override
    public Integer[] getValues() {
        return new Integer[] {-1, 0, 1, 2, 3, 4};
    }

    @Override
    public void setValue(Integer electronProp) {
        // intValue unboxes the argument, so a null value throws before any field changes.
        atom = createLonePair(electronProp.intValue());
        mol = new Molecule();
        mol.add(atom);
    }

    private static MolAtom createLonePair(int electronProp) {
        // Only the electron property is set on the new atom; its radical and other settings keep
        // their defaults.
        MolAtom atom = new MolAtom(0);
        atom.setElectronProp(electronProp);
        return atom;
    }

    protected SketchMode createSketchMode() {
        // The current atom is handed to the mode. A later setValue assigns a new atom and leaves
        // the one already passed untouched.
        return new AtomSM(getEditor(), atom);
    }

    @Override
    protected void update() {
        super.update();
        // This is re-evaluated on every update, so the enabled state follows the editor's current
        // restrictions on mol.
        setEnabled(isAllowed());
    }

    private boolean isAllowed() {
        return getEditor().isAllowed(mol);
    }

    protected boolean isModeSelected() {
        SketchMode mode = getEditor().getSketchMode();
        if (!(mode instanceof AtomSM)) {
            return false;
        }
        MolAtom modeAtom = ((AtomSM) mode).getAtom();
        // The mode counts as selected only when its atom is of the same element and has the same
        // electron property.
        return Utils.isSameElement(modeAtom, atom) && atom.getElectronProp() == modeAtom.getElectronProp();
    }
}
