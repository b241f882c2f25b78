package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.swing.SketchPanel;

/**
 * An action made without a panel and handed it afterwards.
 */
public interface SketchPanelAware {

    void setSketchPanel(SketchPanel panel);
}
