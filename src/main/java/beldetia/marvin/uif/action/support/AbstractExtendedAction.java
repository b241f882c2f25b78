/*
 * Stores the selected and radio flags as ordinary Action values under "Selected" and "Radio", so
 * property-change listeners on those keys see each change. The static forms work on any Action,
 * and the instance forms apply them to this one.
 */
package beldetia.marvin.uif.action.support;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * An action that keeps its selected state under "Selected" and its radio flag under "Radio".
 */
public abstract class AbstractExtendedAction extends AbstractAction {

    public AbstractExtendedAction() {
    }

    public AbstractExtendedAction(String name) {
        super(name);
    }

    public AbstractExtendedAction(String name, Icon icon) {
        super(name, icon);
    }

    public static boolean isSelected(Action action) {
        // Boolean.TRUE.equals makes an unset or non-Boolean value read as false.
        return Boolean.TRUE.equals(action.getValue("Selected"));
    }

    public static void setSelected(Action action, boolean selected) {
        // putValue fires a property change only when the stored value actually changes.
        action.putValue("Selected", Boolean.valueOf(selected));
    }

    public static void setRadio(Action action, boolean radio) {
        action.putValue("Radio", Boolean.valueOf(radio));
    }

    public boolean isRadio() {
        return Boolean.TRUE.equals(getValue("Radio"));
    }

    public void setRadio(boolean radio) {
        setRadio(this, radio);
    }

    public boolean isSelected() {
        return isSelected(this);
    }

    public void setSelected(boolean selected) {
        setSelected(this, selected);
    }
}
