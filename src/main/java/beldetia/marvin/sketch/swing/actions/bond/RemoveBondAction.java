/*
 * Removes a single bond through the canvas: normally the selected bond, or, in a popup, the bond
 * that lookupBond finds in the context.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MolBond;

import javax.swing.Action;

public class RemoveBondAction
extends AbstractSelectionAction
implements PopupActionProvider {
    public RemoveBondAction() {
    }

    public RemoveBondAction(SketchPanel sketchPanel) {
        super(sketchPanel);
        // Only the panel constructor syncs state here; the no-argument constructor does not.
        this.stateChanged();
    }

    protected void actionPerformed(Object object) {
        // The cast relies on the object being a MolBond, which is the only kind isEnabledFor
        // accepts.
        this.getCanvas().removeBond((MolBond)object);
    }

    protected Object getSelection() {
        return this.getSelectedBond();
    }

    protected boolean isEnabledFor(Object object) {
        return object instanceof MolBond;
    }

    @Override
    public Action createLocalInstance(Context context) {
        // A context without a bond yields null instead of an instance.
        MolBond molBond = this.lookupBond(context);
        if (molBond != null) {
            return this.createLocalInstance(molBond);
        }
        return null;
    }
}
