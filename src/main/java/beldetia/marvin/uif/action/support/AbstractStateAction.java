/*
 * Base for actions that carry a selected flag and a radio flag. The selection lives in the
 * action's "Selected" value: setSelected writes it, isSelected reads it through
 * AbstractExtendedAction, and a listener added at construction calls the stateChanged hook
 * whenever a "Selected" property change arrives.
 */
package beldetia.marvin.uif.action.support;

import beldetia.marvin.uif.action.StateAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public abstract class AbstractStateAction
    extends AbstractExtendedAction
    implements StateAction
{
    private boolean radio;

    public AbstractStateAction() {
        this(false, false);
    }

    public AbstractStateAction(boolean selected, boolean radio) {
        this(null, selected, radio);
    }

    public AbstractStateAction(String text) {
        this(text, false, false);
    }

    public AbstractStateAction(String text, boolean selected, boolean radio) {
        this(text, null, selected, radio);
    }

    public AbstractStateAction(String text, Icon icon) {
        this(text, icon, false, false);
    }

    public AbstractStateAction(String text, Icon icon, boolean selected, boolean radio) {
        super(text, icon);
        this.radio = radio;
        // This runs before the listener below is registered, so the initial selection never
        // triggers stateChanged.
        setSelected(selected);
        addPropertyChangeListener(new SelectionHandler());
    }

    /* (non-Javadoc)
     * @see beldetia.marvin.uif.action.StateAction#isRadio()
     */
    public boolean isRadio() {
        return radio;
    }

    /* (non-Javadoc)
     * @see beldetia.marvin.uif.action.StateAction#setRadio(boolean)
     */
    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    /**
     * Hook for subclasses, empty here; the handler calls it on each "Selected" property change,
     * whether that change came from setSelected or from another putValue of that key.
     */
    protected void stateChanged() {
    }

    /* (non-Javadoc)
     * @see beldetia.marvin.uif.action.StateAction#setSelected(boolean)
     */
    public void setSelected(boolean selected) {
        // Skipping equal values keeps putValue, and so stateChanged, from running when nothing
        // changes.
        if (isSelected() != selected) {
            putValue("Selected", selected ? Boolean.TRUE : Boolean.FALSE);
        }
    }

    /* (non-Javadoc)
     * @see beldetia.marvin.uif.action.StateAction#isSelected()
     */
    public boolean isSelected() {
        return AbstractExtendedAction.isSelected(this);
    }

    private class SelectionHandler
        implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt) {
            if (!"Selected".equals(evt.getPropertyName())) {
                return;
            }
            stateChanged();
        }
    }

}
