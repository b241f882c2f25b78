package beldetia.marvin.sketch.swing;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import java.io.File;
import java.util.Arrays;

/**
 * A panel holding the README's example molfile (examples/sample.mol): atoms 0 C, 1 C (an S
 * centre with an up wedge to 2), 2 O, 3 C, 4 R1, 5 N, 6 C, 7 O, 8 C, 9 O, 10 O; groups 0 the
 * contracted superatom COOH (atoms 8-10), 1 the data group pKa = 15.5 (atom 2), 2 an SRU "n"
 * (atom 0).
 */
public final class TestSketch {

    private TestSketch() {
    }

    public static SketchPanel panel() throws Exception {
        SketchPanel panel = new SketchPanel();
        panel.openMolfile(new File("examples/sample.mol"));
        return panel;
    }

    public static MolAtom atom(SketchPanel panel, int i) {
        return panel.getMol().getAtom(i);
    }

    public static MolBond bond(SketchPanel panel, int i) {
        return panel.getMol().getBond(i);
    }

    /** Makes the atoms and bonds the editor's selection. */
    public static void select(SketchPanel panel, Object... items) {
        panel.getEditor().select(Arrays.asList(items), false);
    }
}
