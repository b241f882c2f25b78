/*
 * Opens an ExceptionDialog on the event thread and checks that its details scroll pane stays
 * hidden until the toggle button is clicked, after which its text area holds the exception's stack
 * trace. find searches the content pane depth-first for the first component of a type.
 */
package beldetia.marvin.uif.util.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class ExceptionDialogTest {

    @Test
    void detailsShowStackTrace() throws Exception {
        ExceptionDialog dialog = new ExceptionDialog((Frame) null, "Error", new IllegalStateException("broken"));
        // open is queued on the event thread, and the test then polls isShowing at most 200 times
        // every 50 ms, about 10 seconds.
        SwingUtilities.invokeLater(dialog::open);
        for (int i = 0; i < 200 && !dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        Container content = dialog.getContentPane();
        JScrollPane details = find(content, JScrollPane.class);
        assertFalse(details.isVisible());
        SwingUtilities.invokeAndWait(() -> find(content, JToggleButton.class).doClick());
        assertTrue(details.isVisible());
        String trace = ((JTextArea) details.getViewport().getView()).getText();
        // The trace names this test class because the exception was created inside this method.
        assertTrue(trace.contains("IllegalStateException: broken") && trace.contains(getClass().getName()));
        SwingUtilities.invokeAndWait(dialog::close);
    }

    /**
     * Returns the first match in depth-first order, or null; a matching component is returned
     * without searching inside it.
     */
    private static <T> T find(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            T match = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }
}
