/*
 * Toggle for the panel's R-logic visibility flag. Each click inverts the flag on the panel, and
 * propertyChanged copies the panel's current value into the action's selected state.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractPropertyAction;
import beldetia.marvin.uif.action.support.AbstractExtendedAction;

import java.awt.event.ActionEvent;

public class RLogicVisibleAction extends AbstractPropertyAction {

    public RLogicVisibleAction(SketchPanel panel) {
        super(panel, "rLogicVisible");
        initRadio();
        // The selected state is synced from the panel right away, so the toggle starts out
        // matching the panel.
        propertyChanged();
    }

    /**
     * This constructor has no panel to read, so the selected state is not synced here.
     */
    public RLogicVisibleAction() {
        super("rLogicVisible");
        initRadio();
    }

    private void initRadio() {
        AbstractExtendedAction.setRadio(this, false);
    }

    protected void propertyChanged() {
        AbstractExtendedAction.setSelected(this, getPanel().isRLogicVisible());
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        getPanel().setRLogicVisible(!getPanel().isRLogicVisible());
    }

}
