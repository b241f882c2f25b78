/*
 * Checks that addToMyTemplates appends a record after the existing contents of the template file
 * rather than overwriting them. user.home points at a temporary folder for the test's duration.
 */
package beldetia.marvin.sketch.swing.templates;

import static org.junit.jupiter.api.Assertions.*;

import beldetia.struc.Molecule;

import java.nio.file.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateHandlerTest {

    @Test
    void appends(@TempDir Path home) throws Exception {
        String old = System.setProperty("user.home", home.toString());
        try {
            Path file = TemplateHandler.getMyTemplatesFile().toPath();
            Files.createDirectories(file.getParent());
            Files.writeString(file, "first\n$$$$\n");
            TemplateHandler.addToMyTemplates(new Molecule());
            String sdf = Files.readString(file);
            // The original "first" record must come first, then exactly one new record with no $
            // before its M  END line, ended by $$$$ and a newline.
            assertTrue(sdf.matches("first\n\\$\\$\\$\\$\n[^$]*M  END\n\\$\\$\\$\\$\n"), sdf);
        } finally {
            System.setProperty("user.home", old);
        }
    }
}
