/*
 * Checks that the two NMR prediction actions and the spectrum viewer open frames with their titles
 * on the sample panel, and that on an empty panel each prediction action shows a dialog titled
 * Warning instead.
 */
package beldetia.marvin.sketch.swing.actions.calculation;

import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.TestSketch;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class NMRActionsTest {

    @Test
    void framesOpen() throws Exception {
        SketchPanel p = TestSketch.panel();
        SwingUtilities.invokeAndWait(() -> new CNMRAction(p).actionPerformed(null));
        SwingUtilities.invokeAndWait(() -> new HNMRAction(p).actionPerformed(null));
        new SpectrumViewAction(p).actionPerformed(null);
        List<String> open = new ArrayList<String>();
        // Records and disposes every showing frame, so no window outlives the test.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing()) {
                open.add(f.getTitle());
                f.dispose();
            }
        }
        assertTrue(open.containsAll(List.of("C13 NMR prediction", "H1 NMR prediction", "NMR Spectrum Viewer")));
    }

    @Test
    void warnsWithoutCOrH() throws Exception {
        SketchPanel p = new SketchPanel();
        List<String> said = new ArrayList<String>();
        // Fires every 50 ms on the event thread while a modal warning blocks invokeAndWait,
        // recording and closing each showing dialog so the next call can go on.
        Timer t = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    said.add(((JDialog) w).getTitle());
                    w.dispose();
                }
            }
        });
        t.start();
        SwingUtilities.invokeAndWait(() -> new CNMRAction(p).actionPerformed(null));
        SwingUtilities.invokeAndWait(() -> new HNMRAction(p).actionPerformed(null));
        t.stop();
        assertEquals(List.of("Warning", "Warning"), said);
    }
}
