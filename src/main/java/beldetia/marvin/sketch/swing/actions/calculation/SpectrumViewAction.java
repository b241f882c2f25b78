/*
 * Swing action that opens a standalone NMR spectrum viewer frame. Unlike the prediction actions,
 * it builds the viewer without reading the panel's molecule. It uses the sketch panel only as the
 * parent of the warning shown when the viewer has no frame.
 */
package beldetia.marvin.sketch.swing.actions.calculation;

import beldetia.calculations.ui.nmr.viewer.NMRSpectrumView;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.SketchPanelAware;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class SpectrumViewAction extends AbstractAction implements SketchPanelAware {

    private SketchPanel panel;

    public SpectrumViewAction(SketchPanel panel) {
        super("NMR Spectrum Viewer");
        this.panel = panel;
        putValue(MNEMONIC_KEY, KeyEvent.VK_V);
        putValue(LARGE_ICON_KEY, new ImageIcon(HNMRAction.class.getResource("/beldetia/icons/marvin/calculations/nmr/nmr_32.png")));
        putValue(SMALL_ICON, new ImageIcon(HNMRAction.class.getResource("/beldetia/icons/marvin/calculations/nmr/nmr_16.png")));
    }
    
    /**
     * The panel may stay null here, because actionPerformed needs it only for the warning dialog.
     */
    public SpectrumViewAction() {
        this(null);
    }

    @Override
    public void setSketchPanel(SketchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        NMRSpectrumView view = new NMRSpectrumView();
        // A null frame means the viewer could not be shown, so a warning dialog appears instead of
        // a window.
        if (view.getFrame() != null) {
            view.getFrame().setVisible(true);
        } else {
            JOptionPane.showMessageDialog(panel, "Cannot display this spectrum.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
}
