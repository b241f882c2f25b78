/*
 * Stand-in for the NMR spectrum viewer, which cannot be had: an empty viewer frame.
 */
package beldetia.calculations.ui.nmr.viewer;

import javax.swing.JFrame;

public class NMRSpectrumView {

    private final JFrame frame = new JFrame("NMR Spectrum Viewer");

    public NMRSpectrumView() {
        frame.setSize(400, 300);
    }

    public JFrame getFrame() {
        return frame;
    }
}
