/*
 * Popup action that opens the editor for a Data Sgroup. The current selection is the selected Data
 * Sgroup, the action is enabled only when that is a DataSgroup, and running it passes the cast
 * value to the panel's doEditData.
 */
package beldetia.marvin.sketch.swing.actions.group;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.sgroup.DataSgroup;

import javax.swing.Action;

/**
 * Action to edit Data Sgroup.
 */
public class EditDataAction extends AbstractSelectionAction
	implements PopupActionProvider {
    
    public EditDataAction() {
	}

    public EditDataAction(SketchPanel panel) {
        super(panel);
		stateChanged();
	}

    protected void actionPerformed(Object selection) {
        getPanel().doEditData((DataSgroup) selection);
    }
    
    protected Object getSelection() {
        return getSelectedDataSGroup();
    }

    /**
     * Returns true if the Sgroup is Data.
     */
    protected boolean isEnabledFor(Object selection) {
        return selection instanceof DataSgroup;
    }

	public Action createLocalInstance(Context context) {
	    DataSgroup dsg = lookupDataSgroup(context);
	    // No popup entry is made when the context holds no Data Sgroup; otherwise a local instance
	    // bound to that Sgroup is returned.
	    return dsg != null ?
	        createLocalInstance(dsg) : null;
	}
}
