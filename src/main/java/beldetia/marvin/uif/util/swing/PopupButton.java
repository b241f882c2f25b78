/*
 * Button that always shows an arrow icon with its text to the left, and on every press opens its
 * own popup menu just below its bottom-left corner. addPopupItem appends items to that menu. The
 * icon passed to a constructor reaches JButton but is replaced at once by the arrow.
 */
package beldetia.marvin.uif.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Popup button with trigger arrow icon.
 * Pressing the button shows its popup menu below it.
 *
 */
public class PopupButton extends JButton {

	private static final long serialVersionUID = 1L;

	private JPopupMenu popupMenu;
    
    public PopupButton() {
        this(null, null);
    }

    public PopupButton(Icon icon) {
        this(null, icon);
    }

    public PopupButton(String text) {
        this(text, null);
    }

    public PopupButton(String text, Icon icon) {
        super(text, icon);
        // super.setIcon bypasses the empty setIcon override below, which is what keeps the arrow
        // in place later; the icon given to the constructor is overwritten here.
        super.setIcon(new ArrowIcon());
        // Puts the text to the left of the arrow.
        setHorizontalTextPosition(SwingConstants.LEFT);
        //Initialize internal resources.
        popupMenu = new JPopupMenu();
        //Add the ActionHandler.
        addActionListener(new TriggerHandler());
    }

    // the arrow icon is fixed, other icons are ignored
    @Override
    public void setIcon(Icon icon) {}
    
    public void addPopupItem(JMenuItem item) {
        getPopupMenu().add(item);
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }
    
    private class TriggerHandler implements ActionListener {
        
        public void actionPerformed(ActionEvent ae) {
            // Coordinates are relative to the button: x is 0 and y is the button's height, so the
            // menu opens directly under it.
            popupMenu.show(PopupButton.this, 0, getHeight());
        }
    }
    
}
