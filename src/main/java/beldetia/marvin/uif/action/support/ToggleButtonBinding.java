/*
 * Keeps a toggle button's selected state and an action's "Selected" value equal in both
 * directions. An item listener on the button copies button changes into the action, and a property
 * listener on the action copies "Selected" changes onto the button. Each listener writes only when
 * the two sides differ, so the echo of its own write finds them equal and stops there.
 */
package beldetia.marvin.uif.action.support;

import beldetia.marvin.uif.util.listener.ActionPropertyChangeListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Handles the synchronization of a toggle button and an action.
 *
 */
public class ToggleButtonBinding
{
    private PropertyChangeListener selectionListener;
    private ItemListener itemListener;
    
    public static ToggleButtonBinding bind(AbstractButton button, Action action) {
        return new ToggleButtonBinding(button, action);
    }

    private ToggleButtonBinding(AbstractButton button, Action action)
    {
        selectionListener = new SelectionListener(button, action);
        itemListener = new ItemChangeHandler(action);
        // The button takes the action's state before either listener is attached, so this first
        // copy is not echoed back.
        button.setSelected(AbstractExtendedAction.isSelected(action));
        action.addPropertyChangeListener(selectionListener);
        button.addItemListener(itemListener);
    }
    
    private static class ItemChangeHandler
        implements ItemListener
    {
        private Action action;
        
        public ItemChangeHandler(Action action) {
            this.action = action;
        }
    
        public void itemStateChanged(ItemEvent e)
        {
            // Events from a source that is not a button are ignored, because their selected state
            // cannot be read.
            if (!(e.getSource() instanceof AbstractButton)) {
                return;
            }
            final boolean selected = ((AbstractButton) e.getSource()).isSelected();
            if (selected != AbstractExtendedAction.isSelected(action)) {
                action.putValue("Selected", selected ? Boolean.TRUE : Boolean.FALSE);
            }
        }
    }
    
    private static class SelectionListener
        extends ActionPropertyChangeListener
    {
        private static final long serialVersionUID = 1L;
        
        public SelectionListener(AbstractButton button, Action action) {
            super(button, action);
        }
    
        protected void actionPropertyChanged(Object target, Action action, PropertyChangeEvent ev)
        {
            if (!"Selected".equals(ev.getPropertyName())) {
                return;
            }
            final boolean selected = AbstractExtendedAction.isSelected(action);
            final AbstractButton button = (AbstractButton) target;
            // This comparison mirrors ItemChangeHandler: the button is written only when its state
            // differs from the action's.
            if (selected != button.isSelected()) {
                button.setSelected(selected);
            }
        }
    } 

}
