/*
 * Sets the bond type, and with it the wedge or double-bond stereo bits, on every bond of a
 * molecule, with one nested variant per choice. Each variant hands the constructor a sample
 * molecule built from a flag value. The editor's isAllowed answer for that sample controls
 * enabling, the dynamic menu entry and the popup instance. A variant's actionPerformed calls
 * setBondFlagForAll, which rewrites each bond's lower ten flag bits through the canvas with
 * history paused. The variant's per-bond isSelected must hold for every bond for the action to
 * show as checked.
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

public abstract class BondTypeAction
extends AbstractSelectionToggleAction
implements DynamicMenuProvider,
PopupActionProvider {
    /**
     * Sample molecule given to the editor's isAllowed; set once in the constructor and never
     * changed afterwards.
     */
    private Molecule typeMolecule;

    @Override
    public Action[] getMenuItems() {
        if (this.isTypeAllowed()) {
            return new Action[]{this};
        }
        // A fresh empty array is returned whenever the type is not allowed.
        return new Action[0];
    }

    protected BondTypeAction(SketchPanel sketchPanel, Molecule molecule) {
        super(sketchPanel, true);
        this.typeMolecule = molecule;
        this.stateChanged();
    }

    protected BondTypeAction(Molecule molecule) {
        super(true);
        this.typeMolecule = molecule;
    }

    @Override
    public Action createLocalInstance(Context context) {
        MSelectionDocument mSelectionDocument = (MSelectionDocument)context.lookup(MSelectionDocument.class);
        // Returns null when the context has no document or the type is not allowed; otherwise it
        // binds to the document's main molecule graph.
        if (mSelectionDocument == null || !this.isTypeAllowed()) {
            return null;
        }
        return this.createLocalInstance(mSelectionDocument.getMainMoleculeGraph());
    }

    protected void setBondFlagForAll(MoleculeGraph moleculeGraph, int flags, boolean keepStereoSearch) {
        // The old history setting is restored in finally even if a bond update throws, and
        // historize then runs once for the whole batch.
        boolean historizeEnabled = this.getEditor().setHistorizeEnabled(false);
        try {
            for (int i = 0; i < moleculeGraph.getBondCount(); ++i) {
                this.setBondFlag(moleculeGraph.getBond(i), flags, keepStereoSearch);
            }
        }
        finally {
            this.getEditor().setHistorizeEnabled(historizeEnabled);
            this.getEditor().historize();
        }
    }

    protected void setBondFlag(MolBond molBond, int flags, boolean keepStereoSearch) {
        // replaces the lower ten flag bits; the stereo search bit (512) is kept only if requested
        int newFlags = molBond.getFlags() & ~0x3ff | flags;
        // Example: old flags 514, which is 512 | 2. Single passes 1 without keeping, so 514 &
        // ~1023 | 1 = 1. Double passes 2 and keeps, so the result is 2, then 2 | (514 & 512) =
        // 514.
        if (keepStereoSearch) {
            newFlags |= molBond.getFlags() & 512;
        }
        this.getPanel().getCanvas().setBondFlags(molBond, newFlags);
    }

    /**
     * Receives the flags masked with 48 (wedge) and with 448 (doubleStereo). For example, flags 17
     * give wedge = 16 and doubleStereo = 0, and flags 194 give wedge = 0 and doubleStereo = 192.
     */
    protected abstract boolean isSelected(MolBond molBond, int wedge, int doubleStereo);

    protected boolean isSelected(Object object) {
        if (object == null || !this.isEnabledFor(object)) {
            return false;
        }
        MoleculeGraph moleculeGraph = (MoleculeGraph)object;
        if (moleculeGraph.getBondCount() == 0) {
            return false;
        }
        for (int i = 0; i < moleculeGraph.getBondCount(); ++i) {
            MolBond molBond = moleculeGraph.getBond(i);
            // The first bond that fails the variant's test makes the whole molecule unselected.
            if (this.isSelected(molBond, molBond.getFlags() & 48, molBond.getFlags() & 448)) continue;
            return false;
        }
        return true;
    }

    protected Object getSelection() {
        return this.getSelectionMolecule();
    }

    protected boolean isEnabledFor(Object object) {
        // Needs an editor, an allowed type, a non-null object and at least one bond; the editor is
        // tested first, so a missing one disables the action.
        return this.getEditor() != null && this.isTypeAllowed() && object != null && ((MoleculeGraph)object).getBondCount() > 0;
    }

    private boolean isTypeAllowed() {
        // Without an editor the type counts as not allowed.
        return this.getEditor() != null && this.getEditor().isAllowed(this.typeMolecule);
    }

    public static final class Any
    extends BondTypeAction {
        public Any() {
            super(BondSM.createBondMol(0));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            // Matches only plain bonds: no wedge or double-stereo bits, not coordinate, and type
            // 0.
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 0;
        }

        @Override
        protected void actionPerformed(Object object) {
            // Writes 0 into the lower ten bits while carrying bit 512 over from the old flags.
            this.setBondFlagForAll((MoleculeGraph)object, 0, true);
        }
    }

    public static final class Single
    extends BondTypeAction {
        public Single() {
            super(BondSM.createBondMol(1));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 1;
        }

        @Override
        protected void actionPerformed(Object object) {
            // keepStereoSearch is false, so bit 512 is cleared along with the rest of the lower
            // ten bits.
            this.setBondFlagForAll((MoleculeGraph)object, 1, false);
        }
    }

    public static final class Double
    extends BondTypeAction {
        public Double() {
            super(BondSM.createBondMol(2));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 2;
        }

        @Override
        protected void actionPerformed(Object object) {
            // The variants from Any through DoubleOrAromatic write their plain type number; all of
            // them except Single and SingleOrAromatic keep bit 512.
            this.setBondFlagForAll((MoleculeGraph)object, 2, true);
        }
    }

    public static final class Triple
    extends BondTypeAction {
        public Triple() {
            super(BondSM.createBondMol(3));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 3;
        }

        @Override
        protected void actionPerformed(Object object) {
            this.setBondFlagForAll((MoleculeGraph)object, 3, true);
        }
    }

    public static final class Aromatic
    extends BondTypeAction {
        public Aromatic() {
            super(BondSM.createBondMol(4));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 4;
        }

        @Override
        protected void actionPerformed(Object object) {
            this.setBondFlagForAll((MoleculeGraph)object, 4, true);
        }
    }

    public static final class SingleOrDouble
    extends BondTypeAction {
        public SingleOrDouble() {
            super(BondSM.createBondMol(5));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 5;
        }

        @Override
        protected void actionPerformed(Object object) {
            this.setBondFlagForAll((MoleculeGraph)object, 5, true);
        }
    }

    public static final class SingleOrAromatic
    extends BondTypeAction {
        public SingleOrAromatic() {
            super(BondSM.createBondMol(6));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 6;
        }

        @Override
        protected void actionPerformed(Object object) {
            // Like Single, this passes false, so bit 512 does not survive the rewrite.
            this.setBondFlagForAll((MoleculeGraph)object, 6, false);
        }
    }

    public static final class DoubleOrAromatic
    extends BondTypeAction {
        public DoubleOrAromatic() {
            super(BondSM.createBondMol(7));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 0 && doubleStereo == 0 && !molBond.isCoordinate() && molBond.getType() == 7;
        }

        @Override
        protected void actionPerformed(Object object) {
            this.setBondFlagForAll((MoleculeGraph)object, 7, true);
        }
    }

    public static final class Coordinative
    extends BondTypeAction {
        public Coordinative() {
            super(BondSM.createBondMol(9));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            // Tests isCoordinate instead of getType, while still requiring that no wedge or
            // double-stereo bits are set.
            return wedge == 0 && doubleStereo == 0 && molBond.isCoordinate();
        }

        @Override
        protected void actionPerformed(Object object) {
            this.setBondFlagForAll((MoleculeGraph)object, 9, true);
        }
    }

    public static final class SingleUp
    extends BondTypeAction {
        public SingleUp() {
            super(BondSM.createBondMol(17));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            // Only the wedge value must be 16; double-stereo bits and the coordinate state are not
            // checked.
            return wedge == 16 && molBond.getType() == 1;
        }

        @Override
        protected void actionPerformed(Object object) {
            // 17 & 48 = 16, which is the wedge value the test above looks for.
            this.setBondFlagForAll((MoleculeGraph)object, 17, true);
        }
    }

    public static final class SingleDown
    extends BondTypeAction {
        public SingleDown() {
            super(BondSM.createBondMol(33));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 32 && molBond.getType() == 1;
        }

        @Override
        protected void actionPerformed(Object object) {
            // 33 & 48 = 32, which matches the wedge test above.
            this.setBondFlagForAll((MoleculeGraph)object, 33, true);
        }
    }

    public static final class SingleWavy
    extends BondTypeAction {
        public SingleWavy() {
            super(BondSM.createBondMol(49));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            return wedge == 48 && molBond.getType() == 1;
        }

        @Override
        protected void actionPerformed(Object object) {
            // 49 & 48 = 48, the wedge value checked above.
            this.setBondFlagForAll((MoleculeGraph)object, 49, true);
        }
    }

    public static final class CisOrTrans
    extends BondTypeAction {
        public CisOrTrans() {
            super(BondSM.createBondMol(194));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            // Wedge bits are not checked; the double-stereo bits must equal exactly 192.
            return molBond.getType() == 2 && doubleStereo == 192;
        }

        @Override
        protected void actionPerformed(Object object) {
            // 194 & 448 = 192, which is the double-stereo value the test above requires.
            this.setBondFlagForAll((MoleculeGraph)object, 194, true);
        }
    }

    public static final class CisOrTransOrUnspec
    extends BondTypeAction {
        public CisOrTransOrUnspec() {
            super(BondSM.createBondMol(450));
        }

        @Override
        protected boolean isSelected(MolBond molBond, int wedge, int doubleStereo) {
            // Requires bit 256 among the double-stereo bits but excludes exactly 192. So 256, 320
            // and 448 pass, while 192 and 0 do not.
            return molBond.getType() == 2 && doubleStereo != 192 && (doubleStereo & 256) != 0;
        }

        @Override
        protected void actionPerformed(Object object) {
            // Writes 258, not the 450 used for the allowed check. 258 & 448 = 256, which satisfies
            // the test above.
            this.setBondFlagForAll((MoleculeGraph)object, 258, true);
        }
    }

}
