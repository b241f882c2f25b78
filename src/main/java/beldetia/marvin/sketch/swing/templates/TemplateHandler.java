/*
 * Locates the user's template file under the home directory and appends molecules to it as SDF
 * records through CdkAdapter.
 */
package beldetia.marvin.sketch.swing.templates;

import beldetia.struc.CdkAdapter;
import beldetia.struc.MoleculeGraph;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.openscience.cdk.exception.CDKException;

/**
 * The user's own templates, kept as SDF records in &lt;user.home&gt;/.beldetia/mytemplates.sdf.
 */
public class TemplateHandler {

    public static boolean myTemplatesEnabled = true;

    public static File getMyTemplatesFile() {
        return new File(System.getProperty("user.home"), ".beldetia/mytemplates.sdf");
    }

    /** Appends the molecule as one SDF record. */
    public static void addToMyTemplates(MoleculeGraph mol) throws IOException, CDKException {
        File file = getMyTemplatesFile();
        // Creates the .beldetia directory when it is absent. If that fails, opening the writer
        // throws an IOException.
        file.getParentFile().mkdirs();
        // Append mode keeps the existing templates. Try-with-resources closes the writer even when
        // writing throws.
        try (Writer out = new FileWriter(file, true)) {
            CdkAdapter.writeSdfRecord(mol, out);
        }
    }
}
