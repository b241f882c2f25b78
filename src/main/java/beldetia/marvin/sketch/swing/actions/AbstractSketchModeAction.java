package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.SketchMode;
import beldetia.marvin.sketch.swing.SketchChangeEvent;
import beldetia.marvin.sketch.swing.SketchChangeListener;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.action.StateAction;

import java.awt.event.ActionEvent;

/**
 * A radio item that switches the editor to a sketch mode, selected while that mode is on.
 */
public abstract class AbstractSketchModeAction extends AbstractSketchAction
    implements StateAction, SketchChangeListener {

    private SketchMode mode;

    public AbstractSketchModeAction() {
        setRadio(true);
    }

    /** Registers only: the subclass constructor refreshes the state. */
    public AbstractSketchModeAction(SketchPanel panel) {
        super(panel);
        setRadio(true);
        panel.addSketchChangeListener(this);
    }

    @Override
    public void setSketchPanel(SketchPanel panel) {
        super.setSketchPanel(panel);
        panel.addSketchChangeListener(this);
        update();
    }

    public void stateChanged(SketchChangeEvent e) {
        update();
    }

    protected abstract SketchMode createSketchMode();

    protected void update() {
        setSelected(isModeSelected());
    }

    /** Whether the editor's mode is the one this action made last. */
    protected boolean isModeSelected() {
        return mode != null && getEditor().getSketchMode() == mode;
    }

    public void actionPerformed(ActionEvent e) {
        mode = createSketchMode();
        getEditor().setSketchMode(mode);
    }
}
