/*
 * Swing action that predicts a carbon-13 NMR spectrum for the molecule on the attached sketch
 * panel and shows the prediction frame, or shows a warning when no frame is produced. The panel
 * comes from the constructor or later from setSketchPanel, and it must be set before the action
 * fires, because actionPerformed reads the molecule from it.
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

public class CNMRAction extends AbstractAction implements SketchPanelAware {

    private SketchPanel panel;

    public CNMRAction(SketchPanel panel) {
        super("CNMR Prediction");
        this.panel = panel;
        putValue(MNEMONIC_KEY, KeyEvent.VK_C);
        // The icons are looked up through HNMRAction's class, but the paths are absolute, so they
        // resolve the same from any class in this package.
        putValue(LARGE_ICON_KEY, new ImageIcon(HNMRAction.class.getResource("/beldetia/icons/marvin/calculations/nmr/c_24.png")));
        putValue(SMALL_ICON, new ImageIcon(HNMRAction.class.getResource("/beldetia/icons/marvin/calculations/nmr/c_16.png")));
    }

    /**
     * The no-argument form leaves the panel null until setSketchPanel supplies one.
     */
    public CNMRAction() {
        this(null);
    }

    @Override
    public void setSketchPanel(SketchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NMRPrediction pred = new NMRPrediction(panel.getMol(), NMRSpectrum.Nucleus.C13);
        // A null frame counts as a failed prediction, and the panel becomes the parent of the
        // warning dialog.
        if (pred.getFrame() != null) {
            pred.getFrame().setVisible(true);
        } else {
            JOptionPane.showMessageDialog(panel, "Cannot predict CNMR. Target molecule does not contain C atom.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
}
