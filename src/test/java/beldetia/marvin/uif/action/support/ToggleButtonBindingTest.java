/*
 * Checks that ToggleButtonBinding.bind keeps a toggle button and an action in step both ways.
 * Selected state is read and written through the static helpers of AbstractExtendedAction, so a
 * plain AbstractAction serves.
 */
package beldetia.marvin.uif.action.support;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class ToggleButtonBindingTest {

    @Test
    void buttonAndActionFollowEachOther() {
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        // Set before binding, so the first assertion shows that bind copies the action's current
        // state to the button.
        AbstractExtendedAction.setSelected(action, true);
        JToggleButton button = new JToggleButton();
        ToggleButtonBinding.bind(button, action);
        assertTrue(button.isSelected());
        button.setSelected(false);
        assertFalse(AbstractExtendedAction.isSelected(action));
        AbstractExtendedAction.setSelected(action, true);
        assertTrue(button.isSelected());
    }
}
