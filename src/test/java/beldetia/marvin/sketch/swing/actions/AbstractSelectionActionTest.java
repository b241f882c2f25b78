/*
 * Tests the selection behaviour shared by sketch actions on the sample panel: how the selection
 * getters answer for atoms, bonds and S-groups, how a local instance stays bound to the item it
 * was made for, and how actions attached to a panel afterwards follow its selection or a panel
 * property. Probe is a minimal action whose selection is the selected bond, so enabling and
 * filtering depend only on whether a bond is picked.
 */
package beldetia.marvin.sketch.swing.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.TestSketch;
import beldetia.marvin.sketch.swing.actions.bond.RemoveBondAction;
import beldetia.marvin.sketch.swing.actions.property.LigandErrorVisibleAction;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

class AbstractSelectionActionTest {

    /** Acts on the selected bond and shows the selection rules. */
    static class Probe extends AbstractSelectionAction {
        /**
         * Holds the item passed to the last run, so a test can see which item a local instance
         * acted on.
         */
        Object performed;

        Probe(SketchPanel panel) {
            super(panel);
            putValue(NAME, "Probe");
        }

        protected Object getSelection() {
            return getSelectedBond();
        }

        protected boolean isEnabledFor(Object selection) {
            return selection instanceof MolBond;
        }

        protected void actionPerformed(Object selection) {
            performed = selection;
        }
    }

    @Test
    void selectionRules() throws Exception {
        SketchPanel panel = TestSketch.panel();
        Probe probe = new Probe(panel);
        MolAtom r1 = TestSketch.atom(panel, 4);
        TestSketch.select(panel, r1);
        // For the R1 atom the no-argument getter returns null while getSelectedAtom(false) returns
        // the atom, so the two forms answer differently.
        assertNull(probe.getSelectedAtom());
        assertSame(r1, probe.getSelectedAtom(false));
        assertNull(probe.getSelectedBond());
        MolBond bond = TestSketch.bond(panel, 0);
        TestSketch.select(panel, bond);
        assertSame(bond, probe.getSelectedBond());
        assertNull(probe.getSelectedAtom(false));
        TestSketch.select(panel, TestSketch.atom(panel, 2));
        // Atom 2 alone carries data group 1, so both the general and the data S-group getter find
        // it; once atom 1 is added the S-group getter answers null.
        assertSame(panel.getMol().getSgroup(1), probe.getSelectedSGroup());
        assertSame(panel.getMol().getSgroup(1), probe.getSelectedDataSGroup());
        TestSketch.select(panel, TestSketch.atom(panel, 2), TestSketch.atom(panel, 1));
        assertNull(probe.getSelectedSGroup());
    }

    @Test
    void localInstanceIsBoundToItsSelection() throws Exception {
        SketchPanel panel = TestSketch.panel();
        Probe probe = new Probe(panel);
        MolBond bond = TestSketch.bond(panel, 0);
        Action local = probe.createLocalInstance(bond);
        assertEquals("Probe", local.getValue(Action.NAME));
        // Changing the panel's selection afterwards does not retarget the local instance: it still
        // passes bond 0 to actionPerformed.
        TestSketch.select(panel, TestSketch.bond(panel, 2));
        local.actionPerformed(null);
        assertSame(bond, probe.performed);
        assertSame(local, probe.filterAction(local));
        // filterAction keeps an action only when its bound item passes isEnabledFor, so one bound
        // to an atom, or null itself, yields null.
        assertNull(probe.filterAction(probe.createLocalInstance(TestSketch.atom(panel, 0))));
        assertNull(probe.filterAction(null));
    }

    @Test
    void actionMadeWithoutPanelFollowsTheSelection() throws Exception {
        SketchPanel panel = TestSketch.panel();
        RemoveBondAction action = new RemoveBondAction();
        // Built without a panel; after setSketchPanel its enabled state changes with each new
        // selection with no further call.
        action.setSketchPanel(panel);
        assertFalse(action.isEnabled());
        TestSketch.select(panel, TestSketch.bond(panel, 0));
        assertTrue(action.isEnabled());
        TestSketch.select(panel, TestSketch.atom(panel, 0));
        assertFalse(action.isEnabled());
    }

    @Test
    void propertyActionFollowsItsPanelProperty() throws Exception {
        SketchPanel panel = TestSketch.panel();
        LigandErrorVisibleAction action = new LigandErrorVisibleAction();
        action.setSketchPanel(panel);
        assertFalse(action.isSelected());
        panel.setLigandErrorVisible(true);
        assertTrue(action.isSelected());
        // Running the action flips the panel property, and the selected state follows it back to
        // false.
        action.actionPerformed(null);
        assertFalse(panel.isLigandErrorVisible());
        assertFalse(action.isSelected());
    }
}
