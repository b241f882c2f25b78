/*
 * Radio-style menu action that sets an atom's valence property to a fixed value or, for
 * Integer.MAX_VALUE, to a value the user types. setAtom supplies the atom and refreshes the
 * enabled and selected state, and the action is enabled only for normal atoms.
 */
package beldetia.marvin.sketch.swing.actions.atom;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSketchAction;
import beldetia.marvin.uif.action.support.AbstractStateAction;
import beldetia.marvin.uif.resource.BundleUtil;
import beldetia.struc.MolAtom;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class ValenceAction extends AbstractStateAction {

    private static final ResourceBundle bundle = BundleUtil.getBundle(ValenceAction.class.getName(), ValenceAction.class);

    private SketchPanel panel;
    private MolAtom atom;
    private int valence;

    public ValenceAction(SketchPanel panel, int valence) {
        super();
        this.panel = panel;
        this.valence = valence;
        setRadio(true);
        updateName();
        updateState();
    }

    private void updateName() {
        // Integer.MAX_VALUE shows Valence... and prompts for a value; -1 uses the bundle's none
        // label; any other value shows as digits, e.g. 3.
        if (valence == Integer.MAX_VALUE) {
            putValue(NAME, "Valence...");
        } else if (valence == -1) {
            putValue(NAME, bundle.getString("noneLabel"));
        } else {
            putValue(NAME, valence + "");
        }
    }

    private void updateState() {
        setEnabled(AbstractSketchAction.isNormalAtom(atom));
        // Selected when the atom's current valence property equals this action's value.
        setSelected(isEnabled() && atom != null && atom.getValenceProp() == valence);
    }

    void setAtom(MolAtom atom) {
        this.atom = atom;
        updateState();
    }

    public void actionPerformed(ActionEvent e) {
        int val = valence;
        if (val == Integer.MAX_VALUE) {
            Integer intVal = MenuUtil.promptInteger(panel, bundle.getString("message"), bundle.getString("title"));
            // Cancelling or typing a non-integer leaves the atom unchanged.
            if (intVal == null) {
                return;
            } else {
                val = intVal.intValue();
            }
        }
        // Only a real change is applied, so picking the current value again adds no history entry;
        // valenceCheck runs after the new value is set, then historize records the change.
        if (atom.getValenceProp() != val) {
            atom.setValenceProp(val);
            atom.valenceCheck();
            panel.getEditor().historize();
        }

    }

}
