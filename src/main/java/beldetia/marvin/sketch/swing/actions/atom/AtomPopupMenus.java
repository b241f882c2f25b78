package beldetia.marvin.sketch.swing.actions.atom;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.struc.MolAtom;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

/**
 * Fills the R-group and Valence submenus of the canvas popup for an atom.
 */
public final class AtomPopupMenus {

    private AtomPopupMenus() {
    }

    /** R, R1 to R32 and "R..." in four columns. */
    public static void populateRGroupMenu(JMenu menu, SketchPanel panel, MolAtom atom) {
        List<RGroupAction> actions = new ArrayList<RGroupAction>();
        for (int i = 0; i <= 32; i++) {
            actions.add(new RGroupAction(panel, i));
        }
        actions.add(new RGroupAction(panel, RGroupAction.CUSTOM_RGROUP));
        for (RGroupAction action : actions) {
            action.setAtom(atom);
        }
        MenuUtil.populateMenu(menu, actions, 4);
    }

    /** None, 0 to 8 and "Valence..." as a plain list. */
    public static void populateValenceMenu(JMenu menu, SketchPanel panel, MolAtom atom) {
        List<ValenceAction> actions = new ArrayList<ValenceAction>();
        for (int i = -1; i <= 8; i++) {
            actions.add(new ValenceAction(panel, i));
        }
        actions.add(new ValenceAction(panel, Integer.MAX_VALUE));
        for (ValenceAction action : actions) {
            action.setAtom(atom);
        }
        MenuUtil.populateMenu(menu, actions, -1);
    }
}
