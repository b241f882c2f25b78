package beldetia.marvin.uif.action;

import javax.swing.Action;

/**
 * An action that decides itself which items it puts into a menu.
 */
public interface DynamicMenuProvider {

    Action[] getMenuItems();
}
