/*
 * Checks that AbstractView builds its component lazily and caches it: two getComponent calls
 * return the same object and buildComponent runs once.
 */
package beldetia.marvin.uif.util.swing;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class AbstractViewTest {

    private int builds;

    @Test
    void componentIsBuiltOnce() {
        AbstractView view = new AbstractView() {
            protected JComponent buildComponent() {
                builds++;
                return new JPanel();
            }
        };
        assertSame(view.getComponent(), view.getComponent());
        assertEquals(1, builds);
    }
}
