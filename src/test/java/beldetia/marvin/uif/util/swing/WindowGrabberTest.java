/*
 * Checks that WindowGrabber leaves a mouse press inside the given content tree alone and calls
 * cancelPopup for a press on a component outside it. Events go straight to eventDispatched, so the
 * frame need not be shown.
 */
package beldetia.marvin.uif.util.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class WindowGrabberTest {

    private int cancels;

    @Test
    void pressOutsideRootPaneDismisses() {
        JFrame frame = new JFrame();
        JPanel content = new JPanel();
        JButton inside = new JButton();
        content.add(inside);
        frame.setContentPane(content);
        JButton outside = new JButton();
        // Placed in a panel with no window, so the button is not inside content.
        new JPanel().add(outside);
        WindowGrabber grabber = new WindowGrabber(frame, content) {
            protected void cancelPopup() {
                cancels++;
            }
        };
        grabber.eventDispatched(press(inside));
        assertEquals(0, cancels);
        grabber.eventDispatched(press(outside));
        assertEquals(1, cancels);
        frame.dispose();
    }

    private static MouseEvent press(Component c) {
        // Press at 1, 1 with time and modifiers 0, click count 1 and no popup trigger.
        return new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
    }
}
