/*
 * Context action that adds the editor's current molecule selection to the panel's own templates.
 * The enabled state follows selection-change events. The action offers itself to popups only while
 * it is enabled.
 */
package beldetia.marvin.sketch.swing.actions.template;

import beldetia.marvin.sketch.swing.SketchChangeEvent;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractContextAction;
import beldetia.marvin.sketch.swing.templates.TemplateHandler;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class AddToMyTemplatesAction extends AbstractContextAction implements PopupActionProvider {

    public AddToMyTemplatesAction() {}

    public AddToMyTemplatesAction(SketchPanel panel) {
        super(panel);
        stateChanged();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When the global TemplateHandler.myTemplatesEnabled flag is off, a click does nothing,
        // even if the action is enabled.
        if (!TemplateHandler.myTemplatesEnabled) {
            return;
        }
        getPanel().addToMyTemplates(getPanel().getEditor().getMolSelection());
    }
    
    /**
     * Only type 0 events update the enabled state; any other event type leaves it unchanged.
     */
    public void stateChanged(SketchChangeEvent me) {
        // type 0: selection change
        if (me.getType() == 0) {
            setEnabled(getEditor().hasSelection());
        }
    }
    
    @Override
    public Action createLocalInstance(Context targetContext) {
        // Returns this same instance while enabled and null otherwise; no per-context copy is
        // made.
        return isEnabled() ? this : null;
    }
}
