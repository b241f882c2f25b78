/*
 * Aligns the sketch to one bond by handing a fixed alignment code to the canvas: the Horizontal
 * variant passes 0 and the Vertical variant passes 1. The action works on the currently selected
 * bond, or, when used in a popup, on the MolBond found in the popup's context.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MolBond;

import javax.swing.Action;

public abstract class AlignToBondAction
extends AbstractSelectionAction
implements PopupActionProvider {
    /**
     * Alignment code passed unchanged to the canvas; it is fixed at construction and never
     * reassigned.
     */
    private final int alignment;

    public static final class Horizontal extends AlignToBondAction {
        public Horizontal() {
            super(0);
        }
    }

    public static final class Vertical extends AlignToBondAction {
        public Vertical() {
            super(1);
        }
    }

    public AlignToBondAction(SketchPanel sketchPanel, int alignment) {
        super(sketchPanel);
        this.alignment = alignment;
        // Runs only after the alignment is stored; the panel-less constructor does not call it.
        this.stateChanged();
    }

    protected AlignToBondAction(int alignment) {
        this.alignment = alignment;
    }

    protected void actionPerformed(Object object) {
        // The cast is unchecked, so this expects only objects that isEnabledFor accepts, that is,
        // a MolBond.
        MolBond bond = (MolBond)object;
        this.getCanvas().alignToBond(bond, this.alignment);
    }

    protected Object getSelection() {
        return this.getSelectedBond();
    }

    protected boolean isEnabledFor(Object object) {
        return object instanceof MolBond;
    }

    /**
     * Returns null when the context holds no MolBond; otherwise the inherited overload builds an
     * instance bound to that bond.
     */
    @Override
    public Action createLocalInstance(Context context) {
        MolBond bond = (MolBond)context.lookup(MolBond.class);
        if (bond == null) {
            return null;
        }
        return this.createLocalInstance(bond);
    }
}
