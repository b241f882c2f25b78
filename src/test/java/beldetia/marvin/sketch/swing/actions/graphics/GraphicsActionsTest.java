/*
 * Drives the graphics commands through the panel's menu bar: the drawing modes behind the first
 * entries of menu 4, pasting a clipboard image (menu 0, item 0), inserting a generated name (menu
 * 4, item 10) and the R-logic display (menu 6, item 0). Modes are driven directly with synthetic
 * mouse events through drag and ev, and message dialogs are read and closed by answer.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import static org.junit.jupiter.api.Assertions.*;

import beldetia.marvin.sketch.*;
import beldetia.marvin.sketch.modules.*;
import beldetia.marvin.sketch.swing.*;
import beldetia.naming.NameGenerator;
import beldetia.struc.Molecule;

import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.event.MouseEvent;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class GraphicsActionsTest {

    @Test
    void modeNames() throws Exception {
        SketchPanel p = TestSketch.panel();
        Object[] expected = {ArrowSM.Regular.class, ArrowSM.TwoHeaded.class, EFlow1SM.class, EFlowSM.class,
            EllipseSM.class, RoundedRectangleSM.class, PolylineSM.class, "ROUND", "BRACES", "CHEVRONS"};
        Molecule mol = p.getMol();
        for (int i = 0; i < expected.length; i++) {
            // The first seven entries must create these mode classes; each of the last three is
            // checked by the bracket style of the S-group its drag adds last.
            SketchMode m = ((AbstractGraphicsAction) p.getJMenuBar().getMenu(4).getItem(i).getAction()).createSketchMode();
            if (expected[i] instanceof Class) {
                assertSame(expected[i], m.getClass());
            } else {
                drag(m, -99, -99, 99, 99);
                assertEquals(expected[i], mol.getSgroup(mol.getSgroupCount() - 1).getBracketStyle());
            }
        }
    }

    @Test
    void drawingModes() throws Exception {
        SketchPanel p = TestSketch.panel();
        MolEditor ed = p.getEditor();
        JMenu insert = p.getJMenuBar().getMenu(4);
        Class<?>[] outlines = {Line2D.class, Line2D.class, QuadCurve2D.class, QuadCurve2D.class, Ellipse2D.class,
            RoundRectangle2D.class, Path2D.class};
        List<DrawnObject> objs = ed.getDrawnObjects();
        for (int i = 0; i < 7; i++) {
            JMenuItem item = insert.getItem(i);
            // Clicking installs the entry's mode and selects it; once the shape is finished the
            // editor is back in SelectionSM and the entry deselected.
            item.doClick();
            assertTrue(item.isSelected());
            SketchMode m = ed.getSketchMode();
            drag(m, 0, 0, 3, 1);
            if (i == 6) {
                // The polyline is still open after the drag, so there are only 6 objects; single
                // clicks at both ends and a double click finish it.
                assertTrue(objs.size() == 6 && item.isSelected());
                m.mouseClicked(ev(1), new Point2D.Double(0, 0));
                m.mouseClicked(ev(1), new Point2D.Double(3, 1));
                m.mouseClicked(ev(2), new Point2D.Double(3, 1));
            }
            assertEquals(i + 1, objs.size());
            assertInstanceOf(outlines[i], objs.get(i).getOutline());
            assertInstanceOf(SelectionSM.class, ed.getSketchMode());
            assertFalse(item.isSelected());
        }
        // The two-headed arrow's fill reaches the square of side 0.1 around the start point and
        // the regular arrow's does not; the third object's fill has a smaller bounding box than
        // the fourth's.
        assertFalse(objs.get(0).getFill().intersects(-.05, -.05, .1, .1));
        assertTrue(objs.get(1).getFill().intersects(-.05, -.05, .1, .1));
        assertTrue(area(objs.get(2).getFill()) < area(objs.get(3).getFill()));
    }

    @Test
    void pasteImage() throws Exception {
        SketchPanel p = TestSketch.panel();
        SketchCanvas c = p.getCanvas();
        c.setSize(400, 300);
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        cb.setContents(new StringSelection("x"), null);
        JMenuItem item = p.getJMenuBar().getMenu(0).getItem(0);
        // Plain text on the clipboard gives a message containing no image and adds nothing.
        assertTrue(answer(item::doClick).contains("no image"));
        assertTrue(p.getEditor().getDrawnObjects().isEmpty());
        Image img = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        cb.setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.imageFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.imageFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return img;
            }
        }, null);
        item.doClick();
        DrawnObject o = p.getEditor().getDrawnObjects().get(0);
        Point2D centre = c.toModel(200, 150);
        assertSame(img, o.getImage());
        // The 80 by 40 image becomes a 2 by 1 box, same ratio, centred on the model point under
        // the canvas centre (200, 150).
        assertEquals(new Rectangle2D.Double(centre.getX() - 1, centre.getY() - .5, 2, 1), o.getBounds());
    }

    @Test
    void insertName() throws Exception {
        SketchPanel p = TestSketch.panel();
        JMenuItem item = p.getJMenuBar().getMenu(4).getItem(10);
        item.doClick();
        DrawnObject o = p.getEditor().getDrawnObjects().get(0);
        assertEquals(NameGenerator.generateName(p.getMol()), o.getText());
        for (int i = 0; i < p.getMol().getAtomCount(); i++) {
            assertTrue(o.getBounds().getY() < TestSketch.atom(p, i).getY());
        }
        p.setMol(new Molecule());
        // With an empty molecule the command only shows a message.
        assertTrue(answer(item::doClick).contains("nothing to name"));
        assertTrue(p.getEditor().getDrawnObjects().isEmpty());
    }

    @Test
    void rLogic() throws Exception {
        SketchPanel p = TestSketch.panel();
        SketchCanvas c = p.getCanvas();
        c.setSize(800, 600);
        JMenuItem item = p.getJMenuBar().getMenu(6).getItem(0);
        assertFalse(inked(c, 0));
        item.doClick();
        assertTrue(p.isRLogicVisible() && item.isSelected() && inked(c, 0) && !inked(c, 1));
        c.setRGroup(TestSketch.atom(p, 7), 2);
        assertTrue(inked(c, 1));
        p.setRLogicVisible(false);
        assertFalse(item.isSelected() || inked(c, 0));
    }

    private static void drag(SketchMode m, double x1, double y1, double x2, double y2) {
        MouseEvent e = ev(1);
        m.mousePressed(e, new Point2D.Double(x1, y1));
        m.mouseDragged(e, new Point2D.Double(x2, y2));
        m.mouseReleased(e, new Point2D.Double(x2, y2));
    }

    private static MouseEvent ev(int clicks) {
        // A click count of 2 is what finishes the polyline in drawingModes.
        return new MouseEvent(new JLabel(), 0, 0, 0, 0, 0, clicks, false);
    }

    private static double area(Shape s) {
        // Bounding-box area, enough to compare the sizes of two fills.
        return s.getBounds2D().getWidth() * s.getBounds2D().getHeight();
    }

    /** Runs r and closes the message it shows; returns the message. */
    private static String answer(Runnable r) throws Exception {
        String[] msg = {""};
        Timer t = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    // Assumes the dialog's first content component is a JOptionPane; disposing the
                    // dialog lets invokeAndWait return.
                    msg[0] = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString();
                    w.dispose();
                }
            }
        });
        t.start();
        SwingUtilities.invokeAndWait(r);
        t.stop();
        return msg[0];
    }

    /** Whether line n of the R-logic list, at the canvas's top left, has dark pixels. */
    private static boolean inked(JComponent c, int n) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(img.getGraphics());
        for (int x = 0; x < 80; x++) {
            // Line n spans rows 4 + 18n to 21 + 18n over the first 80 columns, e.g. rows 22 to 39
            // for n = 1; any pixel with blue below 128 counts as ink.
            for (int y = 4 + 18 * n; y < 22 + 18 * n; y++) {
                if ((img.getRGB(x, y) & 0xFF) < 128) {
                    return true;
                }
            }
        }
        return false;
    }
}
