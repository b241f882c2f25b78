package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.swing.SketchChangeEvent;
import beldetia.marvin.sketch.swing.SketchChangeListener;
import beldetia.marvin.sketch.swing.SketchPanel;

/**
 * An action whose state follows the editor's changes.
 */
public abstract class AbstractContextAction extends AbstractSketchAction implements SketchChangeListener {

    public AbstractContextAction() {
    }

    /** Registers only: the subclass constructor refreshes the state. */
    public AbstractContextAction(SketchPanel panel) {
        super(panel);
        panel.addSketchChangeListener(this);
    }

    @Override
    public void setSketchPanel(SketchPanel panel) {
        super.setSketchPanel(panel);
        panel.addSketchChangeListener(this);
        stateChanged();
    }

    /** Refreshes the state as for a selection change. */
    public void stateChanged() {
        stateChanged(new SketchChangeEvent(this, 0));
    }
}
