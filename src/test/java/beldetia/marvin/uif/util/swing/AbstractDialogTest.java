/*
 * Builds an AbstractDialog with an OK and Cancel bar and checks that doOk applies and hides it,
 * cancel resets and hides it, and the Escape binding on the root pane acts like cancel. canceled()
 * is false again after each open.
 */
package beldetia.marvin.uif.util.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class AbstractDialogTest {

    private int applied;
    private int resets;

    @Test
    void okCancelAndEscape() {
        AbstractDialog dialog = new AbstractDialog((Frame) null, "t", false) {
            protected JComponent buildButtonBar() {
                return buildOKCancelButtonBar();
            }

            protected JComponent buildContentPanel() {
                return new JLabel("content");
            }

            public void apply() {
                applied++;
            }

            public void reset() {
                resets++;
            }
        };
        // open returns at once here, so visibility can be asserted straight after it.
        dialog.open();
        assertTrue(dialog.isVisible());
        dialog.doOk();
        assertTrue(!dialog.isVisible() && !dialog.canceled() && applied == 1);
        dialog.open();
        dialog.cancel();
        assertTrue(!dialog.isVisible() && dialog.canceled() && resets == 1);
        dialog.open();
        assertFalse(dialog.canceled());
        JRootPane root = dialog.getRootPane();
        // Looks up Escape in the root pane's WHEN_IN_FOCUSED_WINDOW input map and runs the bound
        // action directly, so no key event or focus is needed.
        Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        root.getActionMap().get(key).actionPerformed(new ActionEvent(root, 0, null));
        assertTrue(!dialog.isVisible() && dialog.canceled() && resets == 2);
    }
}
