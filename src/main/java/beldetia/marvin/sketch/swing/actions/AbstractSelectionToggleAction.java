/*
 * Adds a selected flag to AbstractSelectionAction. Each update sets it only when the action is
 * enabled and isSelected holds for the selection. Local instances get the same radio flag and the
 * same selected rule.
 */
package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.action.StateAction;

import javax.swing.Action;

/**
 * A selection action with a selected state, shown as a radio or check item.
 */
public abstract class AbstractSelectionToggleAction extends AbstractSelectionAction implements StateAction {

    public AbstractSelectionToggleAction(boolean radio) {
        setRadio(radio);
    }

    public AbstractSelectionToggleAction(SketchPanel panel, boolean radio) {
        super(panel);
        setRadio(radio);
    }

    protected abstract boolean isSelected(Object selection);

    @Override
    protected void update(Object selection) {
        super.update(selection);
        // super.update runs first so that isEnabled already reflects this selection. A disabled
        // action therefore never shows as selected.
        setSelected(isEnabled() && isSelected(selection));
    }

    @Override
    public Action createLocalInstance(Object selection) {
        Action action = super.createLocalInstance(selection);
        setRadio(action, isRadio());
        setSelected(action, action.isEnabled() && isSelected(selection));
        return action;
    }
}
