package beldetia.marvin.uif.action;

import javax.swing.Action;

/**
 * Actions stored under string IDs.
 */
public interface ActionRegistry {

    String[] getActionIDs();

    Action getAction(String id);
}
