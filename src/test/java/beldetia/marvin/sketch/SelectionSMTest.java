/*
 * Drives the editor's sketch mode with simulated mouse gestures on a test panel. It checks box
 * selection, adding an atom with shift, selecting a contracted superatom by clicking it, and
 * clearing the selection with a click on empty space.
 */
package beldetia.marvin.sketch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.TestSketch;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class SelectionSMTest {

    /**
     * One event carrying the modifiers is passed to both calls. A press and release at the same
     * point make a click.
     */
    private static void drag(SketchMode mode, double x1, double y1, double x2, double y2, int modifiers) {
        MouseEvent e = new MouseEvent(new JLabel(), MouseEvent.MOUSE_RELEASED, 0, modifiers, 0, 0, 1, false);
        mode.mousePressed(e, new Point2D.Double(x1, y1));
        mode.mouseReleased(e, new Point2D.Double(x2, y2));
    }

    @Test
    void selectsByBoxByClickAndClearsOnNothing() throws Exception {
        SketchPanel panel = TestSketch.panel();
        MolEditor editor = panel.getEditor();
        SketchMode mode = editor.getSketchMode();
        // atoms 0, 1 and 3 with the bonds 0-1 and 1-3
        drag(mode, -0.5, -0.5, 3, 1, 0);
        assertEquals(3, editor.getSelection().getAtomCount());
        assertEquals(2, editor.getSelection().getBondCount());
        // shift adds a clicked atom (R1) to it
        drag(mode, 3.897, 0.75, 3.897, 0.75, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(4, editor.getSelection().getAtomCount());
        assertEquals(3, editor.getSelection().getBondCount());
        // a click on the contracted superatom selects the group's atoms
        drag(mode, -4.33, 1, -4.33, 1, 0);
        assertEquals(3, editor.getSelection().getAtomCount());
        assertTrue(editor.getSelection().contains(TestSketch.atom(panel, 8)));
        // A click at (10, 10), away from the drawn atoms, leaves no selection.
        drag(mode, 10, 10, 10, 10, 0);
        assertFalse(editor.hasSelection());
    }
}
