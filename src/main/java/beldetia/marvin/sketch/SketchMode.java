package beldetia.marvin.sketch;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * What the mouse does on the canvas. Points are in model coordinates; by default a press starts
 * a drag and a release ends it with dragged(start, end).
 */
public abstract class SketchMode {

    protected final MolEditor editor;
    protected Point2D start;
    protected Point2D current;

    protected SketchMode(MolEditor editor) {
        this.editor = editor;
    }

    public void mousePressed(MouseEvent e, Point2D p) {
        start = p;
        current = p;
    }

    public void mouseDragged(MouseEvent e, Point2D p) {
        current = p;
    }

    public void mouseReleased(MouseEvent e, Point2D p) {
        if (start != null) {
            Point2D from = start;
            start = null;
            dragged(e, from, p);
        }
    }

    public void mouseClicked(MouseEvent e, Point2D p) {
    }

    protected void dragged(MouseEvent e, Point2D from, Point2D to) {
    }

    /** The shape to draw while the mouse drags, in model coordinates, or null. */
    public Shape getFeedback() {
        return null;
    }

    /** Adds the object and returns to the selection mode. */
    protected void finish(DrawnObject o) {
        editor.addDrawnObject(o);
        done();
    }

    /** Returns to the selection mode. */
    protected void done() {
        editor.setSketchMode(new SelectionSM(editor));
    }
}
