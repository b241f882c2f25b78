package beldetia.marvin.uif.util.listener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.ref.WeakReference;

import javax.swing.Action;

/**
 * Forwards an action's property changes to a target that is held weakly; once the target is
 * gone, the listener removes itself from the action.
 */
public abstract class ActionPropertyChangeListener implements PropertyChangeListener, Serializable {

    private final transient WeakReference target;
    private final Action action;

    public ActionPropertyChangeListener(Object target, Action action) {
        this.target = new WeakReference(target);
        this.action = action;
    }

    public final void propertyChange(PropertyChangeEvent e) {
        Object t = target.get();
        if (t == null) {
            action.removePropertyChangeListener(this);
        } else {
            actionPropertyChanged(t, action, e);
        }
    }

    protected abstract void actionPropertyChanged(Object target, Action action, PropertyChangeEvent e);
}
