/*
 * Uses menu 5 of the panel's menu bar, whose entries are submenus of tools, each holding value
 * items. Clicking an item picks a tool, and click() applies it at an atom's coordinates. The tool
 * stays active across clicks until the canvas's selectionMode action runs. The template test
 * points user.home at a temporary folder so the template file is written there, then restores it.
 */
package beldetia.marvin.sketch.swing.actions.template;

import static beldetia.marvin.sketch.swing.TestSketch.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.swing.SketchPanel;

import java.awt.geom.Point2D;
import java.nio.file.*;

import javax.swing.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {

    /**
     * tool picks the submenu under menu 5 and value the item within it; an entry that is not a
     * JMenu would throw ClassCastException.
     */
    static JMenuItem item(SketchPanel p, int tool, int value) {
        return ((JMenu) p.getJMenuBar().getMenu(5).getMenuComponent(tool)).getItem(value);
    }

    static void click(SketchPanel p, int i) {
        p.getEditor().getSketchMode().mouseClicked(null, new Point2D.Double(atom(p, i).getX(), atom(p, i).getY()));
    }

    @Test
    void toolsSetAtomsUntilEscape() throws Exception {
        SketchPanel p = panel();
        item(p, 0, 0).doClick();
        // The same tool is applied to two atoms in turn, and atom 5 ends with radical 1.
        click(p, 3);
        click(p, 5);
        assertEquals(1, atom(p, 5).getRadical());
        item(p, 1, 5).doClick();
        click(p, 0);
        assertTrue(atom(p, 0).hasValenceError());
        JMenuItem two = item(p, 2, 3);
        two.doClick();
        click(p, 7);
        assertEquals(2, atom(p, 7).getElectronProp());
        // The canvas's selectionMode action ends the tool and clears its menu item.
        p.getCanvas().getActionMap().get("selectionMode").actionPerformed(null);
        assertFalse(two.isSelected());
    }

    @Test
    void modeSelectedTellsValuesApart() throws Exception {
        SketchPanel p = panel();
        JMenuItem two = item(p, 2, 3);
        two.doClick();
        JMenuItem one = item(p, 0, 0);
        // Picking an item of another tool clears the earlier one, even across different tools and
        // values.
        one.doClick();
        assertFalse(two.isSelected());
        assertTrue(one.isSelected());
        item(p, 1, 2).doClick();
        assertFalse(one.isSelected());
    }

    @Test
    void addsToMyTemplates(@TempDir Path home) throws Exception {
        // setProperty returns the old value, which the finally block puts back so later tests see
        // the real home folder.
        String old = System.setProperty("user.home", home.toString());
        try {
            SketchPanel p = panel();
            AddToMyTemplatesAction a = new AddToMyTemplatesAction(p);
            assertFalse(a.isEnabled());
            select(p, atom(p, 5), atom(p, 6));
            assertTrue(a.isEnabled());
            a.actionPerformed(null);
            String sdf = Files.readString(home.resolve(".beldetia/mytemplates.sdf"));
            // (?s) lets .* cross lines; the file must hold a counts line "  2  1 " for two atoms
            // and one bond, an N atom, and must end with $$$$ followed only by whitespace.
            assertTrue(sdf.matches("(?s).*  2  1 .* N .*\\$\\$\\$\\$\\s*"), sdf);
        } finally {
            System.setProperty("user.home", old);
        }
    }
}
