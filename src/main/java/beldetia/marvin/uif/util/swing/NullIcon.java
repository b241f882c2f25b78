/*
 * Icon that paints nothing but reports a fixed width and height, so it only reserves space;
 * NULL_ICON is a shared instance of size 0 by 0.
 */
package beldetia.marvin.uif.util.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

public class NullIcon implements Serializable, Icon {
	
    public static final Icon NULL_ICON = new NullIcon();

    private int width;
    private int height;
    
    public NullIcon() {
        this(0, 0);
    }

    public NullIcon(int width) {
        // A single size gives a square icon; for example, NullIcon(16) is 16 by 16.
        this(width, width);
    }

    public NullIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getIconHeight() {
        return height;
    }

    public int getIconWidth() {
        return width;
    }

    public void paintIcon(Component component, Graphics g, int x, int y) {
        // paints nothing, the icon only takes up space
    }
    
}
