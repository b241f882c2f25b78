/*
 * Popup action that edits the Sgroup behind the current selection. The selection is the whole
 * selection document; the editor maps its main molecule graph to an SgroupPO, and the action is
 * enabled only when the contained object is an Sgroup with one of four accepted type codes.
 * Running it repeats that lookup and hands the SgroupPO to the panel's doEditSgroup.
 */
package beldetia.marvin.sketch.swing.actions.group;

import beldetia.marvin.sketch.SgroupPO;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.Sgroup;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;

/**
 * ra olvas selectiont, es meghivja a szerkesztest editoron keresztul.
 */
public class EditSGroupAction extends AbstractSelectionAction
        implements PopupActionProvider {
    
    public EditSGroupAction() {
	}

    public EditSGroupAction(SketchPanel panel) {
        super(panel);
        stateChanged();
    }

    protected void actionPerformed(Object selection) {
        MSelectionDocument selDoc = (MSelectionDocument) selection;
        // The lookup is repeated at run time rather than reused from the enablement check; if the
        // editor now finds no SgroupPO, nothing happens.
        SgroupPO sgroup = getEditor().getSgroupPO(selDoc.getMainMoleculeGraph());
        if (sgroup != null) {
            getPanel().doEditSgroup(sgroup);
        }
    }    
    
    protected Object getSelection() {
        return getSelectionDocument();
    }

    /**
     * csak egy meghatarozott tipusu sgrupon!
     */
    protected boolean isEnabledFor(Object selection) {
        return isEditableType((MSelectionDocument) selection);
    }

    /**
     * Returns true if the Sgroup of the selection has one of the editable type codes.
     */
    private boolean isEditableType(MSelectionDocument seldoc) {
        SgroupPO sgop = getEditor().getSgroupPO(seldoc.getMainMoleculeGraph());
        Object obj = sgop == null ? null : sgop.getContainedObject();
        // Starting at -1 means a missing SgroupPO, a null contained object or a non-Sgroup object
        // matches none of the accepted codes.
        int type = -1;
        if (obj != null && obj instanceof Sgroup) {
            type = ((Sgroup) obj).getType();
        }
        // Only these four values enable editing; for example type 12 is accepted, while type 5 or
        // the default -1 is rejected.
        return type == 13 || type == 12 || type == 4 || type == 3;
    }

	public Action createLocalInstance(Context context) {
        // Builds an instance bound to the context's selection document and leaves to filterAction
        // whether it is offered.
        return filterAction(createLocalInstance(lookupSelectionDocument(context)));
	}
    

    /**
     * Collects the nodes from the specified molecule. 
     */
    private Set collectNodes(MoleculeGraph mol) {
        Set nodeset = new HashSet();

        for (int index = 0; index < mol.getNodeCount(); index++) {
            nodeset.add(mol.getNode(index));
        }
        return nodeset;
    }

}
