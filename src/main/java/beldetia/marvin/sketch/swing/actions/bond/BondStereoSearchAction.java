/*
 * Toggles flag bit 512 on the bonds of a molecule, skipping bonds whose type is 1, 9 or 6. It
 * counts as selected when every remaining bond has the bit. Invoking it clears the bit on all of
 * them in that case and otherwise sets it on all of them. The action is enabled only when at least
 * one bond qualifies, and changes go through the canvas with history paused and historize called
 * once afterwards.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionToggleAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;

import javax.swing.Action;

public class BondStereoSearchAction
extends AbstractSelectionToggleAction
implements PopupActionProvider {
    public BondStereoSearchAction(SketchPanel sketchPanel) {
        super(sketchPanel, false);
        this.stateChanged();
    }

    public BondStereoSearchAction() {
        super(false);
    }

    @Override
    public Action createLocalInstance(Context context) {
        MSelectionDocument mSelectionDocument = (MSelectionDocument)context.lookup(MSelectionDocument.class);
        if (mSelectionDocument == null) {
            return null;
        }
        // Popup instances act on the document's main molecule graph rather than on the selection
        // molecule.
        return this.createLocalInstance(mSelectionDocument.getMainMoleculeGraph());
    }

    protected void actionPerformed(Object object) {
        boolean historizeEnabled = this.getEditor().setHistorizeEnabled(false);
        try {
            MoleculeGraph moleculeGraph = (MoleculeGraph)object;
            // Computed once before the loop, because the result would change as bits are written.
            // Example: two qualifying bonds, only one with bit 512 set, give allSet false, so both
            // end with the bit set.
            boolean allSet = this.isSelected(object);
            for (int i = 0; i < moleculeGraph.getBondCount(); ++i) {
                MolBond molBond = moleculeGraph.getBond(i);
                // Bonds of type 1, 9 or 6 keep their flags untouched.
                if (!this.isStereoCandidate(molBond)) continue;
                // set ORs in or clears only bit 512, leaving every other flag bit unchanged.
                int flags = BitUtil.set(molBond.getFlags(), 512, !allSet);
                this.getPanel().getCanvas().setBondFlags(molBond, flags);
            }
        }
        finally {
            this.getEditor().setHistorizeEnabled(historizeEnabled);
            this.getEditor().historize();
        }
    }

    protected boolean isSelected(Object object) {
        if (!this.isEnabledFor(object)) {
            return false;
        }
        MoleculeGraph moleculeGraph = (MoleculeGraph)object;
        if (moleculeGraph.getBondCount() == 0) {
            return false;
        }
        for (int i = 0; i < moleculeGraph.getBondCount(); ++i) {
            // Non-qualifying bonds are ignored, so the molecule reads as selected when all
            // qualifying bonds carry bit 512, whatever the other bonds hold.
            if (!this.isStereoCandidate(moleculeGraph.getBond(i)) || BitUtil.isSet(moleculeGraph.getBond(i).getFlags(), 512)) continue;
            return false;
        }
        return true;
    }

    protected Object getSelection() {
        return this.getSelectionMolecule();
    }

    protected boolean isEnabledFor(Object object) {
        if (!(object instanceof MoleculeGraph)) {
            return false;
        }
        MoleculeGraph moleculeGraph = (MoleculeGraph)object;
        // Stops at the first qualifying bond. An empty graph, or one with only type 1, 9 or 6
        // bonds, disables the action.
        for (int i = 0; i < moleculeGraph.getBondCount(); ++i) {
            if (!this.isStereoCandidate(moleculeGraph.getBond(i))) continue;
            return true;
        }
        return false;
    }

    private boolean isStereoCandidate(MolBond molBond) {
        return molBond.getType() != 1 && molBond.getType() != 9 && molBond.getType() != 6;
    }
}
