/*
 * Popup action that removes the selected Sgroup by wrapping it in a new SgroupPO for the panel's
 * doRemoveSgroup. It is enabled only when the selection is an Sgroup, and popup entries are made
 * only for a context that holds an Sgroup.
 */
package beldetia.marvin.sketch.swing.actions.group;

import beldetia.marvin.sketch.SgroupPO;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.Sgroup;

import javax.swing.Action;

/**
 * Action to remove Sgroup.
 */
public class RemoveSGroupAction extends AbstractSelectionAction 
        implements PopupActionProvider {
	public RemoveSGroupAction() {
	}

    public RemoveSGroupAction(SketchPanel panel) {
        super(panel);
		stateChanged();
    }

    protected void actionPerformed(Object selection) {
        // The cast relies on the enablement rule, which accepts only Sgroup selections.
        getPanel().doRemoveSgroup(new SgroupPO((Sgroup) selection));
    }

    protected Object getSelection() {
        return getSelectedSGroup();
    }

    /**
     * Returns true if there is a selected Sgroup.
     */
    protected boolean isEnabledFor(Object selection) {
        return selection instanceof Sgroup;
    }

	public Action createLocalInstance(Context context) {
        Sgroup sgroup = lookupSGroup(context);
		if (sgroup != null) {
			Action action = createLocalInstance(sgroup);
			// The bound instance is dropped from the popup when it turns out to be disabled.
			return action.isEnabled() ? action : null;
		}
		return null;
	}
}
