package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.action.StateAction;

/**
 * A check or radio item that follows a bound property of the panel.
 */
public abstract class AbstractPropertyAction extends AbstractSketchAction implements StateAction {

    private final String property;

    public AbstractPropertyAction(String property) {
        this.property = property;
    }

    /** Registers only: the subclass constructor refreshes the state. */
    public AbstractPropertyAction(SketchPanel panel, String property) {
        super(panel);
        this.property = property;
        panel.addPropertyChangeListener(property, e -> propertyChanged());
    }

    @Override
    public void setSketchPanel(SketchPanel panel) {
        super.setSketchPanel(panel);
        panel.addPropertyChangeListener(property, e -> propertyChanged());
        propertyChanged();
    }

    protected abstract void propertyChanged();
}
