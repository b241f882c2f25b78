/*
 * Renders the sketch canvas into a 600 by 450 image and searches its pixels for a color, to check
 * that the property visibility toggles change what is drawn. paint and shows are public static so
 * that other tests can reuse them.
 */
package beldetia.marvin.sketch.swing.actions.property;

import static beldetia.marvin.sketch.swing.TestSketch.*;
import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.swing.SketchPanel;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class ViewPropertiesTest {

    public static int[] paint(SketchPanel p) {
        BufferedImage img = new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB);
        p.getCanvas().setSize(600, 450);
        p.getCanvas().paint(img.getGraphics());
        // Row-major packed RGB pixels, with the pixel at x, y stored at index y * 600 + x.
        return img.getRGB(0, 0, 600, 450, null, 0, 600);
    }

    /** Red 0xFF0000, magenta 0xFF0080. */
    public static boolean shows(SketchPanel p, int rgb) {
        // The mask keeps all of red but only the top bit of green and of blue; for example
        // 0xFF10C0 & 0xFF8080 gives 0xFF0080 and counts as magenta.
        return Arrays.stream(paint(p)).anyMatch(c -> (c & 0xFF8080) == rgb);
    }

    @Test
    void propertiesShow() throws Exception {
        SketchPanel p = panel();
        LigandErrorVisibleAction l = new LigandErrorVisibleAction();
        l.setSketchPanel(p);
        // With the option turned on but no R-group set, no matching pixel appears; setting R-group
        // 2 on atom 5 makes one appear.
        l.actionPerformed(null);
        assertFalse(shows(p, 0xFF0080));
        p.getCanvas().setRGroup(atom(p, 5), 2);
        assertTrue(l.isSelected() && shows(p, 0xFF0080));
        // Turning the option off through the panel also clears the action's selected state.
        p.setLigandErrorVisible(false);
        assertFalse(l.isSelected() || shows(p, 0xFF0080));

        ValencePropertyVisibleAction v = new ValencePropertyVisibleAction();
        v.setSketchPanel(p);
        atom(p, 7).setValenceProp(3);
        // Baseline image taken before toggling, since the test compares whole images rather than
        // looking for a known color.
        int[] plain = paint(p);
        v.actionPerformed(null);
        assertTrue(v.isSelected() && !Arrays.equals(plain, paint(p)));
    }
}
