/*
 * Sets one reacting-center value on every bond of a molecule and shows as checked when all bonds
 * already carry it. Each variant fixes a centerState that lies inside the mask 1006632960.
 * actionPerformed rewrites that masked region of each bond's flags through the canvas, with
 * history turned off during the loop and historize called once at the end. isSelected reads the
 * same mask back and compares it with centerState.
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

public abstract class BondReactingCenterAction
extends AbstractSelectionToggleAction
implements PopupActionProvider {
    /**
     * Value written into the masked bits. Every variant's value lies within mask 1006632960, so
     * setInt never adds bits outside the mask.
     */
    private int centerState;

    public BondReactingCenterAction(SketchPanel sketchPanel, int centerState) {
        super(sketchPanel, true);
        this.centerState = centerState;
        this.stateChanged();
    }

    protected BondReactingCenterAction(int centerState) {
        super(true);
        this.centerState = centerState;
    }

    protected void actionPerformed(Object object) {
        MoleculeGraph moleculeGraph = (MoleculeGraph)object;
        // Keeps the previous history setting so the finally block can restore it, even if a flag
        // update throws part way through.
        boolean historizeEnabled = this.getEditor().setHistorizeEnabled(false);
        try {
            for (int i = 0; i < moleculeGraph.getBondCount(); ++i) {
                MolBond molBond = moleculeGraph.getBond(i);
                // Clears the masked bits, then ORs in centerState; all other flag bits stay as
                // they were. With None, whose value is 0, the masked bits simply end up cleared.
                int flags = BitUtil.setInt(molBond.getFlags(), 1006632960, this.centerState);
                this.getCanvas().setBondFlags(molBond, flags);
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
            // One bond whose masked bits differ from centerState is enough to make the whole
            // molecule read as unselected.
            if (BitUtil.getInt(moleculeGraph.getBond(i).getFlags(), 1006632960) == this.centerState) continue;
            return false;
        }
        return true;
    }

    protected Object getSelection() {
        return this.getSelectionMolecule();
    }

    protected boolean isEnabledFor(Object object) {
        // An empty molecule disables the action, and isSelected then returns false before reaching
        // its loop.
        return object instanceof MoleculeGraph && ((MoleculeGraph)object).getBondCount() > 0;
    }

    @Override
    public Action createLocalInstance(Context context) {
        MSelectionDocument mSelectionDocument = (MSelectionDocument)context.lookup(MSelectionDocument.class);
        if (mSelectionDocument == null) {
            return null;
        }
        // Popup instances are bound to the document's main molecule graph, not to the selection
        // molecule that getSelection returns.
        return this.createLocalInstance(mSelectionDocument.getMainMoleculeGraph());
    }

    public static final class Change
    extends BondReactingCenterAction {
        public Change() {
            super(201326592);
        }
    }

    public static final class MakeAndChange
    extends BondReactingCenterAction {
        public MakeAndChange() {
            super(268435456);
        }
    }

    public static final class MakeOrBreak
    extends BondReactingCenterAction {
        public MakeOrBreak() {
            super(134217728);
        }
    }

    public static final class Center
    extends BondReactingCenterAction {
        public Center() {
            super(67108864);
        }
    }

    public static final class NotCenter
    extends BondReactingCenterAction {
        public NotCenter() {
            super(335544320);
        }
    }

    public static final class None
    extends BondReactingCenterAction {
        public None() {
            super(0);
        }
    }

}
