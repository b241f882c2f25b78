package beldetia.marvin.uif.action;

import javax.swing.Action;

/**
 * An action that offers a popup item bound to the context the popup was opened on.
 */
public interface PopupActionProvider {

    /**
     * Returns the action for the context, or null when it offers no item there.
     */
    Action createLocalInstance(Context context);
}
