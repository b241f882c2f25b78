/*
 * Checks that opening the sample molfile fills the panel's molecule with 11 atoms and 3 S-groups
 * and builds 8 menus, and that opening a file holding plain text throws while the new panel's
 * molecule stays empty.
 */
package beldetia.marvin.sketch.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SketchPanelTest {

    @Test
    void opensAMolfileAndLeavesAnUnreadableOneEmpty() throws Exception {
        SketchPanel panel = TestSketch.panel();
        assertEquals(11, panel.getMol().getAtomCount());
        assertEquals(3, panel.getMol().getSgroupCount());
        assertEquals(8, panel.getJMenuBar().getMenuCount());

        File bad = Files.createTempFile("bad", ".mol").toFile();
        Files.writeString(bad.toPath(), "not a molfile\n");
        SketchPanel empty = new SketchPanel();
        assertThrows(Exception.class, () -> empty.openMolfile(bad));
        assertEquals(0, empty.getMol().getAtomCount());
        bad.delete();
    }
}
