/*
 * Menu action that sets one atom's R-group number, either a fixed number given at construction or,
 * for the CUSTOM_RGROUP sentinel, a number the user types. setAtom supplies the target atom and
 * recomputes the enabled and selected state; until it is called the atom is null and the action
 * stays disabled.
 */
package beldetia.marvin.sketch.swing.actions.atom;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSketchAction;
import beldetia.marvin.uif.action.support.AbstractStateAction;
import beldetia.marvin.uif.resource.BundleUtil;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.sgroup.SgroupAtom;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

class RGroupAction extends AbstractStateAction {
    /**
     * Sentinel that makes the action ask for the number and show the name R...; 0 shows as R, and
     * any other number n shows as Rn, e.g. R3.
     */
    static final int CUSTOM_RGROUP = Integer.MIN_VALUE;
    private static final ResourceBundle bundle = BundleUtil.getBundle(RGroupAction.class.getName(), RGroupAction.class);

    private SketchPanel panel;
    private MolAtom atom;
    private final int rGroupNumber;

    public RGroupAction(SketchPanel panel, int rGroupNumber) {
        super();
        this.panel = panel;
        this.rGroupNumber = rGroupNumber;
        updateName();
        updateState();
    }

    private void updateName() {
        if (rGroupNumber == CUSTOM_RGROUP) {
            putValue(NAME, "R...");
        } else if (rGroupNumber == 0) {
            putValue(NAME, "R");
        } else {
            putValue(NAME, "R" + rGroupNumber);
        }
    }


    private boolean isAllowedFor(MolAtom atom) {
        // Allowed when the atom is already an R-group or the editor would accept a molecule
        // holding an R-group atom, but never for LP atoms or Sgroup atoms.
        return atom != null
            && (AbstractSketchAction.isRGroup(atom) || panel.getEditor().isAllowed(new Molecule(null, new MolAtom(MolAtom.RGROUP))))
            && !AbstractSketchAction.isLP(atom) && !(atom instanceof SgroupAtom);
    }

    void setAtom(MolAtom atom) {
        this.atom = atom;
        updateState();
    }

    private void updateState() {
        setEnabled(isAllowedFor(atom));
        // isEnabled() being true implies atom is non-null, so the atom is read only when one is
        // set.
        setSelected(isEnabled() && atom.getAtno() == MolAtom.RGROUP && atom.getRgroup() == rGroupNumber);
    }

    public void actionPerformed(ActionEvent e) {
        int rGroup = rGroupNumber;
        if (rGroup == CUSTOM_RGROUP) {
            // The R prefix lets the user type either 5 or R5; cancelling or typing a non-integer
            // leaves the atom unchanged.
            Integer intRGroup = MenuUtil.promptIntegerWithPrefix(panel, bundle.getString("custom.message"), bundle.getString("title"), "R");
            if (intRGroup == null) {
                return;
            } else {
                rGroup = intRGroup.intValue();
            }
        }

        panel.getCanvas().setRGroup(atom, rGroup);
    }

}
