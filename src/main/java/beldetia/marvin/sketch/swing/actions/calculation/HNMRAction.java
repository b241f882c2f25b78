/*
 * Swing action that predicts a proton (H1) NMR spectrum for the molecule on the attached sketch
 * panel and opens the result frame, or shows a warning when no frame is produced. The panel is set
 * through the constructor or setSketchPanel, and it must be present before the action fires,
 * because actionPerformed reads the molecule from it.
 */
package beldetia.marvin.sketch.swing.actions.calculation;

import beldetia.calculations.nmr.NMRSpectrum;
import beldetia.calculations.ui.nmr.NMRPrediction;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.SketchPanelAware;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class HNMRAction extends AbstractAction implements SketchPanelAware {

    private SketchPanel panel;

    public HNMRAction(SketchPanel panel) {
        super("HNMR Prediction");
        this.panel = panel;
        putValue(MNEMONIC_KEY, KeyEvent.VK_H);
        putValue(LARGE_ICON_KEY, new ImageIcon(HNMRAction.class.getResource("/beldetia/icons/marvin/calculations/nmr/h_24.png")));
        putValue(SMALL_ICON, new ImageIcon(HNMRAction.class.getResource("/beldetia/icons/marvin/calculations/nmr/h_16.png")));
    }

    /**
     * The no-argument form leaves the panel null, and setSketchPanel fills it in later.
     */
    public HNMRAction() {
        this(null);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        NMRPrediction pred = new NMRPrediction(panel.getMol(), NMRSpectrum.Nucleus.H1);
        // A null frame counts as failure, and the panel becomes the parent of the warning dialog.
        if (pred.getFrame() != null) {
            pred.getFrame().setVisible(true);
        } else {
            JOptionPane.showMessageDialog(panel, "Cannot predict HNMR. Target molecule does not contain H atom.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * This replaces whatever panel the constructor set, so later predictions use the new panel's
     * molecule.
     */
    @Override
    public void setSketchPanel(SketchPanel panel) {
        this.panel = panel;
    }
}
