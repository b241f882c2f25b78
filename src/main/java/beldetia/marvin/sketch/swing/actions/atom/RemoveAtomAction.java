/*
 * Deletes one atom through the canvas, taking the atom from the panel selection or, for popup
 * menus, from the popup context.
 */
package beldetia.marvin.sketch.swing.actions.atom;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSelectionAction;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.PopupActionProvider;
import beldetia.struc.MolAtom;

import javax.swing.Action;

public class RemoveAtomAction extends AbstractSelectionAction implements PopupActionProvider {
    public RemoveAtomAction() {
    }

    public RemoveAtomAction(SketchPanel panel) {
        super(panel);
        stateChanged();
    }

    protected Object getSelection() {
        return getSelectedAtom(false);
    }


    protected boolean isEnabledFor(Object selection) {
        // Enabled for any atom; a null or non-atom selection disables it.
        return selection instanceof MolAtom;
    }

    protected void actionPerformed(Object selection) {
        MolAtom atom = (MolAtom) selection;
        getPanel().getCanvas().doRemoveAtom(atom);
    }

    public Action createLocalInstance(Context context) {
        // No atom in the context means no popup item is offered.
        MolAtom atom = lookupAtom(context, false);
        return atom != null ? createLocalInstance(atom) : null;
    }
}
