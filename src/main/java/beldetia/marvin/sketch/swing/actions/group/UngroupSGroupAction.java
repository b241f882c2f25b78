/*
 * Popup action that ungroups an Sgroup through the panel's doUngroupSgroup. The selection is the
 * selection document. The action is enabled when that document is non-null and either it is empty
 * and the editor reports some ungroupable group, or the editor finds an ungroupable group among
 * the nodes of its main molecule graph. When run, an SgroupPO found for the main molecule graph is
 * passed directly; otherwise a non-empty selection first has its nodes selected, and null is
 * passed.
 */
package beldetia.marvin.sketch.swing.actions.group;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SgroupPO;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.MoleculeGraph;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;

/**
 * Action to ungroup selected Sgroup.
 */
public class UngroupSGroupAction extends AbstractSelectionAction
        implements PopupActionProvider {
    
    public UngroupSGroupAction() {
	}

    public UngroupSGroupAction(SketchPanel panel) {
        super(panel);
		stateChanged();
    }

    protected void actionPerformed(Object selection) {
        MSelectionDocument seldoc = (MSelectionDocument) selection;
        SgroupPO sgop = getEditor().getSgroupPO(seldoc.getMainMoleculeGraph());
		if (sgop != null) {
			getPanel().doUngroupSgroup(sgop);
		} else {
			// When no SgroupPO matches, a non-empty selection has every node of its main molecule
			// graph selected in the selection molecule before the call with null; an empty
			// selection goes straight to that call.
			if (!seldoc.isEmpty()) {
				selectAllNodes(seldoc.getMainMoleculeGraph());
			}
			getPanel().doUngroupSgroup(null);
		}
    }

    protected Object getSelection() {
        return getSelectionDocument();
    }

    /**
     * Returns true if there is a selected Sgroup which can be ungrouped. Its enabled for BRACKETS and Structures.
     */
    protected boolean isEnabledFor(Object selection) {
        return isUngroupable((MSelectionDocument) selection);
    }

    /**
     * Its enabled for BRACKETS and Structures.
     */
    private boolean isUngroupable(MSelectionDocument seldoc) {
        // Example: an empty document with an editor-wide ungroupable group enables at once; a
        // three-node selection is checked through the set of those three nodes, and an empty
        // document whose first check fails is still tried with an empty set.
        return seldoc != null 
        	&& (
        			(seldoc.isEmpty() && getEditor().hasUngroupableGroup())
        			|| getEditor().hasUngroupableGroup(collectNodes(seldoc.getMainMoleculeGraph()))
        	);
    }

	public Action createLocalInstance(Context context) {
        return filterAction(createLocalInstance(lookupSelectionDocument(context)));
	}
    
    /**
     * Selects all nodes from the specified molecule. 
     */
    private void selectAllNodes(MoleculeGraph mol) {
        // Calls the static MolEditor.selectNode for each node index from 0 up to the node count,
        // targeting the action's selection molecule.
        for (int index = 0; index < mol.getNodeCount(); index++) {
            MolEditor.selectNode(mol.getNode(index), getSelectionMolecule());
        }
    }

    /**
     * Collects the nodes from the specified molecule. 
     */
    private Set collectNodes(MoleculeGraph mol) {
        // A HashSet drops repeated node references and does not keep node order.
        Set nodeset = new HashSet();

        for (int index = 0; index < mol.getNodeCount(); index++) {
            nodeset.add(mol.getNode(index));
        }
        return nodeset;
    }
}
