/*
 * Toggle for the panel's automatic structure checking. A click inverts the panel's flag, and
 * propertyChanged copies the flag into the action's selected state.
 */
package beldetia.marvin.sketch.swing.actions.structure;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractPropertyAction;
import beldetia.marvin.uif.action.support.AbstractExtendedAction;

import java.awt.event.ActionEvent;

public class AutoCheckStructureAction extends AbstractPropertyAction {

    public AutoCheckStructureAction(SketchPanel panel) {
        super(panel, "autoCheckStructure");
        // Unlike RLogicVisibleAction, this constructor does not call propertyChanged, so the
        // selected state is not synced from the panel here.
        initRadio();
    }

    public AutoCheckStructureAction() {
        super("autoCheckStructure");
        initRadio();
    }

    private void initRadio() {
        AbstractExtendedAction.setRadio(this, false);		
    }

    protected void propertyChanged() {
        AbstractExtendedAction.setSelected(this, getPanel().isAutoCheckStructure());
	}

    @Override
	public void actionPerformed(ActionEvent ae) {
		// Flipping the current value means two clicks restore the original setting.
		getPanel().setAutoCheckStructure(!getPanel().isAutoCheckStructure());
	}

}
