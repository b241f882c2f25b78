package beldetia.marvin.uif.action.support;

import beldetia.marvin.uif.action.ActionRegistry;

/** <p>A task that loads all the actions of a registry.</p> */
public class ActionLoaderTask
    implements Runnable
{
    private final ActionRegistry registry;

    public ActionLoaderTask(ActionRegistry registry) {
        this.registry = registry;
    }
    
    /**
     * Requesting each ID forces the registry to create that action. The returned actions are
     * discarded.
     */
    public void run() {
        final String[] actionIDs = registry.getActionIDs();
        for (int i = 0; i < actionIDs.length; i++) {
            // Load the action.
            registry.getAction(actionIDs[i]);
        }
    }
    
}
