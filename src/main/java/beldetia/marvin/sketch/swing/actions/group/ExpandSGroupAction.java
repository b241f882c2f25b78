/*
 * Menu and popup action that expands a contracted Sgroup through the sketch panel. A selected
 * Sgroup is wrapped in a new SgroupPO for doExpandSgroup, and null is passed when none is
 * selected. A selected Sgroup must be Expandable and not expanded; with no selection the editor is
 * asked about contractable or expandable Sgroups using the flag false, the opposite of the
 * contract action.
 */
package beldetia.marvin.sketch.swing.actions.group;

import beldetia.marvin.sketch.SgroupPO;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.Expandable;

import javax.swing.Action;

/**
 * Action to expand contracted Sgroup.
 */
public class ExpandSGroupAction extends AbstractSelectionAction implements PopupActionProvider {
    
	public ExpandSGroupAction() {
	}

    public ExpandSGroupAction(SketchPanel panel) {
        super(panel);
		stateChanged();
    }

    protected void actionPerformed(Object selection) {
        // Null is passed through on purpose, since the action can be enabled with no selected
        // Sgroup.
        SgroupPO sgop = selection != null ? new SgroupPO((Sgroup) selection) : null;
        getPanel().doExpandSgroup(sgop);
    }
    
    protected Object getSelection() {
        return getSelectedSGroup();
    }

    /**
     * Returns true, if the argumentum type is:
     * <ul>
     * <li>Sgroup -      the Sgroup is contract, so can be expanded</li>
     * <li>no argument - search, if the indicated molecule has a contracted Sgroup</li>
     * </ul>
     */
    protected boolean isEnabledFor(Object selection) {
        if (selection == null) {
            return getEditor().hasContractableOrExpandableSgroup(false);
        }
        return (selection instanceof Expandable) && !((Expandable) selection).isExpanded();
    }

	public Action createLocalInstance(Context context) {
        Sgroup sgroup = lookupSGroup(context);
        MSelectionDocument doc = lookupSelectionDocument(context);
        
        Action action = null;
        if (sgroup != null) {
            action = createLocalInstance(sgroup);
        } else if (doc.isEmpty()) {
            // Without an Sgroup in the context, this shared instance is used only for an empty
            // selection document; otherwise null goes to filterAction.
            action = this;
        }
        
        return filterAction(action);
	}
}
