/*
 * Checks that PopupButton keeps its ArrowIcon when another icon is set, and that clicking it shows
 * its popup menu with the added item. The frame is shown before the click because a popup menu is
 * placed relative to a component on screen.
 */
package beldetia.marvin.uif.util.swing;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class PopupButtonTest {

    @Test
    void keepsArrowAndShowsPopup() throws Exception {
        PopupButton button = new PopupButton("p", new NullIcon(4));
        Icon arrow = button.getIcon();
        assertTrue(arrow instanceof ArrowIcon);
        button.setIcon(new NullIcon(4));
        // setIcon does not replace the arrow, and the same icon object is kept.
        assertSame(arrow, button.getIcon());
        button.addPopupItem(new JMenuItem("item"));
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(button);
                frame.pack();
                frame.setVisible(true);
                button.doClick();
            });
            assertTrue(button.getPopupMenu().isVisible());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
