/*
 * Paints a filled downward triangle 7 pixels wide and 4 high, grey when the component is disabled
 * and black otherwise.
 */
package beldetia.marvin.uif.util.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small down-pointing triangle.
 */
public class ArrowIcon implements Icon {

    private static final int SIZE = 7;

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE / 2 + 1;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(c != null && !c.isEnabled() ? java.awt.Color.GRAY : java.awt.Color.BLACK);
        // With SIZE 7 the corners are (x, y), (x+7, y) and the tip (x+3, y+4).
        g.fillPolygon(new int[] {x, x + SIZE, x + SIZE / 2}, new int[] {y, y, y + SIZE / 2 + 1}, 3);
    }
}
