package beldetia.marvin.uif.action;

import javax.swing.Action;

/**
 * An action with a selected state, shown as a check or radio item.
 */
public interface StateAction extends Action {

    boolean isRadio();

    void setRadio(boolean radio);

    boolean isSelected();

    void setSelected(boolean selected);
}
