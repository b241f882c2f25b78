/*
 * Writes one topology value into the mask 3072 of every bond in a molecule and shows as checked
 * when all bonds already hold that value. Each variant builds a sample molecule from its topology
 * value and asks the editor whether it is allowed. That answer gates enabling, the dynamic menu
 * entry and the popup instance alike. Updates run through the canvas with history paused and
 * historize called once at the end.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import beldetia.marvin.sketch.BondSM;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionToggleAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.DynamicMenuProvider;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;

import javax.swing.Action;

public abstract class BondTopologyAction
extends AbstractSelectionToggleAction
implements DynamicMenuProvider,
PopupActionProvider {
    /**
     * Shared empty result for getMenuItems when the topology is not allowed, so no new array is
     * built on each call.
     */
    private static final Action[] NO_ITEMS = new Action[0];
    /**
     * Sample molecule passed to the editor's isAllowed check; built once per instance in
     * setTopology.
     */
    private Molecule topologyMolecule;
    private int topology;

    protected BondTopologyAction(SketchPanel sketchPanel, int topology) {
        super(sketchPanel, true);
        this.setTopology(topology);
        this.stateChanged();
    }

    private void setTopology(int topology) {
        this.topology = topology;
        // ORs in 1 before building the sample, so InRing's sample gets 1025, InChain's gets 2049
        // and Ignore's gets 1.
        this.topologyMolecule = BondSM.createBondMol(topology | 1);
    }

    protected BondTopologyAction(int topology) {
        super(true);
        this.setTopology(topology);
    }

    protected void actionPerformed(Object object) {
        MoleculeGraph moleculeGraph = (MoleculeGraph)object;
        boolean historizeEnabled = this.getEditor().setHistorizeEnabled(false);
        try {
            for (int i = 0; i < moleculeGraph.getBondCount(); ++i) {
                MolBond molBond = moleculeGraph.getBond(i);
                // Each topology value (0, 1024 or 2048) lies within mask 3072, so only those two
                // bits change. Example: flags 1025 with InChain become 1025 with bit 1024 cleared,
                // which is 1, then 1 | 2048 = 2049.
                int flags = BitUtil.setInt(molBond.getFlags(), 3072, this.topology);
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
            // Any bond whose masked bits differ fails the whole check; for Ignore, every bond must
            // have both bits clear.
            if (BitUtil.getInt(moleculeGraph.getBond(i).getFlags(), 3072) == this.topology) continue;
            return false;
        }
        return true;
    }

    protected Object getSelection() {
        return this.getSelectionMolecule();
    }

    protected boolean isEnabledFor(Object object) {
        // Requires at least one bond and an allowed topology. Because isSelected checks this
        // first, a disallowed topology never shows as checked.
        return object instanceof MoleculeGraph && ((MoleculeGraph)object).getBondCount() > 0 && this.isTopologyAllowed();
    }

    private boolean isTopologyAllowed() {
        return this.getEditor().isAllowed(this.topologyMolecule);
    }

    @Override
    public Action[] getMenuItems() {
        if (this.isTopologyAllowed()) {
            return new Action[]{this};
        }
        return NO_ITEMS;
    }

    @Override
    public Action createLocalInstance(Context context) {
        // Checked before the context lookup, so a disallowed topology yields no popup instance
        // even when a document is present.
        if (!this.isTopologyAllowed()) {
            return null;
        }
        MSelectionDocument mSelectionDocument = (MSelectionDocument)context.lookup(MSelectionDocument.class);
        if (mSelectionDocument == null) {
            return null;
        }
        return this.createLocalInstance(mSelectionDocument.getMainMoleculeGraph());
    }

    public static final class InRing
    extends BondTopologyAction {
        public InRing() {
            super(1024);
        }
    }

    public static final class InChain
    extends BondTopologyAction {
        public InChain() {
            super(2048);
        }
    }

    public static final class Ignore
    extends BondTopologyAction {
        public Ignore() {
            super(0);
        }
    }

}
