/*
 * Drives atom mapping and structure checking through the panel's current sketch mode, then checks
 * the atoms' map numbers and the painted error color. drag presses at one atom's coordinates and
 * releases at another's, with no mouse event. shows() comes from ViewPropertiesTest.
 */
package beldetia.marvin.sketch.swing.actions.structure;

import static beldetia.marvin.sketch.swing.TestSketch.*;
import static beldetia.marvin.sketch.swing.actions.property.ViewPropertiesTest.shows;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.SketchMode;
import beldetia.marvin.sketch.swing.SketchPanel;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class StructureTest {

    static void drag(SketchPanel p, int from, int to) {
        SketchMode m = p.getEditor().getSketchMode();
        m.mousePressed(null, new Point2D.Double(atom(p, from).getX(), atom(p, from).getY()));
        m.mouseReleased(null, new Point2D.Double(atom(p, to).getX(), atom(p, to).getY()));
    }

    @Test
    void manualMap() throws Exception {
        SketchPanel p = panel();
        ManualMapAction a = new ManualMapAction(p);
        a.actionPerformed(null);
        // Each drag gives both of its atoms the next map number: 5 and 3 get 1, then 2 and 7 get
        // 2, giving "1122".
        drag(p, 5, 3);
        drag(p, 2, 7);
        assertEquals("1122", "" + atom(p, 5).getAtomMap() + atom(p, 3).getAtomMap() + atom(p, 2).getAtomMap()
            + atom(p, 7).getAtomMap());
        assertTrue(a.isSelected());
    }

    @Test
    void autoCheck() throws Exception {
        SketchPanel p = panel();
        AutoCheckStructureAction a = new AutoCheckStructureAction();
        a.setSketchPanel(p);
        // Bond flags are set before checking is on, so red may appear only once the action has
        // run.
        p.getCanvas().setBondFlags(bond(p, 2), 3);
        assertFalse(shows(p, 0xFF0000));
        a.actionPerformed(null);
        assertTrue(a.isSelected() && shows(p, 0xFF0000));
    }
}
