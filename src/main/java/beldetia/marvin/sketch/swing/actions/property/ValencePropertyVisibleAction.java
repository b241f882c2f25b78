/*
 * Toggle for showing valence properties on the panel. actionPerformed inverts the panel flag, and
 * propertyChanged copies that flag back into the action's selected state.
 */
package beldetia.marvin.sketch.swing.actions.property;

import beldetia.marvin.sketch.swing.actions.AbstractPropertyAction;
import beldetia.marvin.uif.action.support.AbstractExtendedAction;

import java.awt.event.ActionEvent;

public class ValencePropertyVisibleAction extends AbstractPropertyAction {

    public ValencePropertyVisibleAction() {
        super("valencePropertyVisible");
        AbstractExtendedAction.setRadio(this, false);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        getPanel().setValencePropertyVisible(!getPanel().isValencePropertyVisible());
    }

    /**
     * This only reads the panel, so calling it repeatedly never changes the flag and only
     * refreshes the check mark.
     */
    protected void propertyChanged() {
        AbstractExtendedAction.setSelected(this, getPanel().isValencePropertyVisible());
    }
    
}
