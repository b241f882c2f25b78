/*
 * Drives the sgroup actions of a panel from TestSketch.panel() and checks both the molecule
 * afterwards and how many sketch change events of type 1 were fired. Each test must call open()
 * first, because it sets the panel field that sg, box and every action read, and it registers the
 * listener that counts edits. Actions that open a modal dialog are run after answer(), which arms
 * a Swing timer. The timer then fills the dialog's text fields and presses one of its buttons
 * while the action's call is still blocked.
 */
package beldetia.marvin.sketch.swing.actions.group;

import static beldetia.marvin.sketch.swing.TestSketch.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.graphics.*;
import beldetia.marvin.uif.util.swing.AbstractDialog;
import beldetia.struc.*;
import beldetia.struc.sgroup.*;
import java.awt.*;
import java.awt.geom.Point2D;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.junit.jupiter.api.Test;

class GroupActionsTest {

    SketchPanel p;
    /**
     * Counts only change events whose type is 1; every other type adds zero, so a cancelled dialog
     * leaves it unchanged.
     */
    int edits;
    /**
     * Dialog that answer() last acted on, kept so a test can check its class after the action has
     * returned.
     */
    static Window shown;

    void open() throws Exception {
        p = panel();
        p.addSketchChangeListener(e -> edits += e.getType() == 1 ? 1 : 0);
    }

    /**
     * Reads the current molecule at each call, so the index refers to the sgroup list as it stands
     * after earlier edits.
     */
    Sgroup sg(int i) {
        return p.getMol().getSgroup(i);
    }

    /** Answers the next modal dialog: types the values, presses OK or Cancel. */
    static void answer(boolean ok, String... values) {
        // Fires every 50 ms on the event thread; a modal dialog keeps dispatching events while it
        // blocks, so the timer must be started before the action is run.
        javax.swing.Timer t = new javax.swing.Timer(50, null);
        t.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    // Stopped at the first showing dialog, so each answer() call handles exactly
                    // one dialog.
                    t.stop();
                    shown = w;
                    List<Component> all = new ArrayList<>();
                    walk(w, all);
                    // Text fields are filled in component-tree order and any fields after
                    // values.length keep their text; with "logP", "1.2" the first field gets
                    // "logP" and the second "1.2".
                    int f = 0;
                    List<JButton> buttons = new ArrayList<>();
                    for (Component c : all) {
                        if (c instanceof JTextField && f < values.length) {
                            ((JTextField) c).setText(values[f++]);
                        } else if (c instanceof JButton) {
                            buttons.add((JButton) c);
                        }
                    }
                    // The first button in tree order is treated as OK and the second as Cancel;
                    // with fewer than two buttons none is clicked and the window is only disposed.
                    if (buttons.size() > 1) {
                        buttons.get(ok ? 0 : 1).doClick();
                    }
                    w.dispose();
                }
            }
        });
        t.start();
    }

    /**
     * Depth-first with the parent added before its children, so the list follows the container
     * hierarchy order.
     */
    static void walk(Component c, List<Component> all) {
        all.add(c);
        for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            walk(k, all);
        }
    }

    @Test
    void contractAndExpand() throws Exception {
        open();
        SuperatomSgroup cooh = (SuperatomSgroup) sg(0);
        new ExpandSGroupAction(p).actionPerformed(null);
        assertTrue(cooh.isExpanded());
        // Selecting the three atoms of sgroup 0 gives the contract action its group.
        select(p, atom(p, 8), atom(p, 9), atom(p, 10));
        new ContractSGroupAction(p).actionPerformed(null);
        assertFalse(cooh.isExpanded());
        assertEquals(2, edits);
    }

    @Test
    void editSgroupAndData() throws Exception {
        open();
        select(p, atom(p, 0));
        EditSGroupAction edit = new EditSGroupAction(p);
        // Cancel after typing "x": the subscript stays "n", showing that field text is dropped on
        // cancel.
        answer(false, "x");
        // invokeAndWait runs the action on the event thread and waits for it, while the timer
        // answers the dialog in between.
        SwingUtilities.invokeAndWait(() -> edit.actionPerformed(null));
        assertEquals("n", sg(2).getSubscript());
        answer(true, "m");
        SwingUtilities.invokeAndWait(() -> edit.actionPerformed(null));
        assertEquals("m", sg(2).getSubscript());
        assertTrue(shown instanceof AbstractDialog);
        select(p, atom(p, 2));
        answer(true, "logP", "1.2");
        SwingUtilities.invokeAndWait(() -> new EditDataAction(p).actionPerformed(null));
        DataSgroup d = (DataSgroup) sg(1);
        assertEquals("logP = 1.2", d.getFieldName() + " = " + d.getValue());
        // Two events: the cancelled edit fires none, the accepted edit and the data edit one each.
        assertEquals(2, edits);
    }

    /**
     * Picks the bracket tool, then presses at the first corner and releases at the second in
     * molecule coordinates with no mouse event.
     */
    void box(AbstractInsertBracketAction a, double x1, double y1, double x2, double y2) {
        a.actionPerformed(null);
        p.getEditor().getSketchMode().mousePressed(null, new Point2D.Double(x1, y1));
        p.getEditor().getSketchMode().mouseReleased(null, new Point2D.Double(x2, y2));
    }

    @Test
    void insertBracketsThenMerge() throws Exception {
        open();
        box(new InsertRoundBracketAction(p), 2.3, -.3, 4.2, 1);
        box(new InsertBracesAction(p), -1.5, .5, -1, 1);
        // This box covers no atom: the count rises from three to five, with the round group at
        // index 3 and the braces at 4.
        box(new InsertChevronsAction(p), 10, 10, 11, 11);
        assertEquals(5, p.getMol().getSgroupCount());
        assertEquals(Arrays.asList(atom(p, 3), atom(p, 4)), Arrays.asList(sg(3).getAtom(0), sg(3).getAtom(1)));
        assertEquals("ROUND BRACES", sg(3).getBracketStyle() + " " + sg(4).getBracketStyle());
        assertEquals(0, sg(4).getType());
        MergeBracketsAction merge = new MergeBracketsAction(p);
        // Disabled with nothing selected; it only becomes enabled once atoms 3 to 5 are selected.
        assertFalse(merge.isEnabled());
        select(p, atom(p, 3), atom(p, 4), atom(p, 5));
        assertTrue(merge.isEnabled());
        merge.actionPerformed(null);
        // Merging removes one group and leaves sg(3) grown from two atoms to three.
        assertEquals(4, p.getMol().getSgroupCount());
        assertEquals(3, sg(3).getAtomCount());
        assertFalse(merge.isEnabled());
        // Three edit events are expected over the three boxes and the merge.
        assertEquals(3, edits);
    }

    @Test
    void removeAndUngroup() throws Exception {
        open();
        Sgroup sru = sg(2);
        MolAtom a0 = atom(p, 0);
        // The Context maps Sgroup.class to sru and every other type to null, so the local instance
        // works on that group rather than on the selection.
        new RemoveSGroupAction(p).createLocalInstance(t -> t == Sgroup.class ? sru : null).actionPerformed(null);
        // Removing sgroup 2 also takes its atom 0 out of the molecule.
        assertFalse(p.getMol().contains(a0));
        assertEquals(2, p.getMol().getSgroupCount());
        new UngroupSGroupAction(p).actionPerformed(null);
        assertEquals(10, p.getMol().getAtomCount());
        assertTrue(p.getMol().getSgroup(0) instanceof DataSgroup && p.getMol().getSgroupCount() == 1);
        assertEquals(2, edits);
    }
}
