/*
 * Runs a command on a selection object and keeps the action's enabled state in step with the
 * editor. Subclasses supply getSelection, isEnabledFor and actionPerformed(Object).
 * actionPerformed(ActionEvent) passes the current getSelection result to actionPerformed(Object),
 * and stateChanged recomputes the enabled flag through update. createLocalInstance wraps a fixed
 * selection in a LocalAction whose enabled flag is computed once and whose run delegates back to
 * this action. The helpers read either the editor's selection molecule or objects looked up in a
 * popup Context.
 */
package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.SgroupPO;
import beldetia.marvin.sketch.swing.SketchChangeEvent;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.action.Context;
import beldetia.marvin.uif.action.support.AbstractExtendedAction;
import beldetia.struc.MSelectionDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * An action on a selection: the editor's, or the one a local instance is bound to.
 */
public abstract class AbstractSelectionAction extends AbstractContextAction {

    /**
     * Leaves the panel unset, so getEditor returns null until setSketchPanel registers the
     * listener and refreshes the state.
     */
    public AbstractSelectionAction() {
    }

    public AbstractSelectionAction(SketchPanel panel) {
        super(panel);
    }

    protected abstract Object getSelection();

    protected abstract boolean isEnabledFor(Object selection);

    protected abstract void actionPerformed(Object selection);

    /**
     * Fetches the selection at the moment of the event, so the command acts on the current
     * selection and not on the one seen at the last refresh.
     */
    public void actionPerformed(ActionEvent e) {
        actionPerformed(getSelection());
    }

    /** Selection changes and edits refresh the state. */
    public void stateChanged(SketchChangeEvent e) {
        // Events of type 2 leave the enabled flag unchanged. Every other type recomputes it from a
        // fresh getSelection call.
        if (e.getType() != 2) {
            update(getSelection());
        }
    }

    /**
     * AbstractSelectionToggleAction overrides this to also set the selected flag, so subclasses
     * should refresh through update rather than calling setEnabled directly.
     */
    protected void update(Object selection) {
        setEnabled(isEnabledFor(selection));
    }

    /** An action with this one's name, bound to the selection. */
    public Action createLocalInstance(Object selection) {
        // The inner LocalAction keeps a reference to this action, so isEnabledFor and
        // actionPerformed(Object) are the outer action's methods, applied to the bound selection.
        return new LocalAction(selection);
    }

    /** The action when it is non-null and enabled, else null. */
    protected Action filterAction(Action action) {
        // A disabled action maps to null, which is the value
        // PopupActionProvider.createLocalInstance uses for offering no item.
        return action != null && action.isEnabled() ? action : null;
    }

    protected MolAtom getSelectedAtom() {
        return getSelectedAtom(true);
    }

    /** The one selected atom; normalOnly: only a normal atom. */
    protected MolAtom getSelectedAtom(boolean normalOnly) {
        MoleculeGraph sel = getSelectionMolecule();
        // Only exactly one atom and no bonds qualifies. For example, one atom selected together
        // with one bond gives null.
        if (sel.getAtomCount() != 1 || sel.getBondCount() != 0) {
            return null;
        }
        MolAtom atom = sel.getAtom(0);
        // With normalOnly true, a single atom that fails isNormalAtom also yields null.
        return !normalOnly || isNormalAtom(atom) ? atom : null;
    }

    protected MolBond getSelectedBond() {
        MoleculeGraph sel = getSelectionMolecule();
        // A bond counts only when it is the sole bond and both end atoms are selected: 1 bond and
        // 2 atoms. Adding a third atom gives null.
        return sel.getBondCount() == 1 && sel.getAtomCount() == 2 ? sel.getBond(0) : null;
    }

    /** The group whose atoms are exactly the selected ones. */
    protected Sgroup getSelectedSGroup() {
        SgroupPO po = getEditor().getSgroupPO(getSelectionMolecule());
        // A null group object from the editor passes through as null.
        return po == null ? null : po.getContainedObject();
    }

    protected DataSgroup getSelectedDataSGroup() {
        // Returns the first DataSgroup in the order the editor lists the groups for the selection
        // and skips other group kinds. Null when none matches.
        for (Sgroup sg : getEditor().getSgroups(getSelectionMolecule())) {
            if (sg instanceof DataSgroup) {
                return (DataSgroup) sg;
            }
        }
        return null;
    }

    /** The editor's live selection. */
    protected MoleculeGraph getSelectionMolecule() {
        return getEditor().getSelection();
    }

    protected MSelectionDocument getSelectionDocument() {
        // Builds a new MSelectionDocument on every call around the current selection molecule.
        return new MSelectionDocument(getSelectionMolecule());
    }

    protected MolAtom lookupAtom(Context context) {
        return lookupAtom(context, true);
    }

    protected MolAtom lookupAtom(Context context, boolean normalOnly) {
        MolAtom atom = (MolAtom) context.lookup(MolAtom.class);
        // A missing atom gives null either way, because isNormalAtom(null) is false.
        return !normalOnly || isNormalAtom(atom) ? atom : null;
    }

    protected MolBond lookupBond(Context context) {
        return (MolBond) context.lookup(MolBond.class);
    }

    protected Sgroup lookupSGroup(Context context) {
        return (Sgroup) context.lookup(Sgroup.class);
    }

    protected DataSgroup lookupDataSgroup(Context context) {
        return (DataSgroup) context.lookup(DataSgroup.class);
    }

    protected MSelectionDocument lookupSelectionDocument(Context context) {
        return (MSelectionDocument) context.lookup(MSelectionDocument.class);
    }

    private class LocalAction extends AbstractExtendedAction {

        private static final long serialVersionUID = 1L;

        private final Object selection;

        LocalAction(Object selection) {
            // Copies the outer action's name once, so a later name change on the outer action does
            // not reach this instance.
            super((String) AbstractSelectionAction.this.getValue(NAME));
            this.selection = selection;
            // The enabled flag is fixed here, because a local instance does not listen for sketch
            // changes.
            setEnabled(isEnabledFor(selection));
        }

        public void actionPerformed(ActionEvent e) {
            // Runs the outer command on the bound selection, not on the editor's current one.
            AbstractSelectionAction.this.actionPerformed(selection);
        }
    }
}
