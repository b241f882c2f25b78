/*
 * Popup action that merges the currently selected bracket distributors by calling the panel's
 * doMergeBrackets. Its enabled state comes from the editor's isBracketMergePossible and is
 * refreshed by sketch change events.
 */
package beldetia.marvin.sketch.swing.actions.group;

import beldetia.marvin.sketch.swing.SketchChangeEvent;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractContextAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Merge currently selected bracket distributors.
 */
public class MergeBracketsAction extends AbstractContextAction
        implements PopupActionProvider {
    
    public MergeBracketsAction() {
	}

    public MergeBracketsAction(SketchPanel panel) {
        super(panel);
		stateChanged();
    }

    /**
     * Updates the enabled state on events of type 0.
     */
    public void stateChanged(SketchChangeEvent ev) {
        if (ev.getType() == 0) {
            // Events of any other type leave the previous enabled state unchanged.
            setEnabled(getEditor().isBracketMergePossible());
        }
    }
    
    public void actionPerformed(ActionEvent e) {
	    getPanel().doMergeBrackets();
    }
    
	public Action createLocalInstance(Context context) {
	    // The context is not consulted; the shared instance appears in the popup only while it is
	    // enabled.
	    return isEnabled() ? this : null;
	}
}
