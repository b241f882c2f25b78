/*
 * Checks that stateChanged of AbstractStateAction runs once for each change of the selected value,
 * whether made by setSelected or by putValue("Selected"), and not when other keys change.
 */
package beldetia.marvin.uif.action.support;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

class AbstractStateActionTest {

    private int changes;

    @Test
    void stateChangedRunsOnSelectedChangesOnly() {
        AbstractStateAction action = new AbstractStateAction("a", true, true) {
            protected void stateChanged() {
                changes++;
            }

            public void actionPerformed(ActionEvent e) {
            }
        };
        assertTrue(action.isSelected() && action.isRadio() && changes == 0);
        action.setSelected(false);
        action.putValue("Selected", Boolean.TRUE);
        action.putValue(Action.NAME, "b");
        assertTrue(action.isSelected());
        // Two calls: true to false through setSelected and false to true through putValue;
        // renaming adds none, and selection was set at construction with no call.
        assertEquals(2, changes);
    }
}
