/*
 * Draws a curved electron-flow arrow from a drag: a quadratic curve whose control point lies to
 * the left of the straight path, with an arrow head at the end. The same curve serves as live
 * feedback and as the finished object. Subclasses change only the head's shape.
 */
package beldetia.marvin.sketch.modules;

import beldetia.marvin.sketch.DrawnObject;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SketchMode;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

/**
 * An electron flow arrow: a curve bent to the left of the drag, with a full head.
 */
public class EFlowSM extends SketchMode {

    public EFlowSM(MolEditor editor) {
        super(editor);
    }

    /** Whether the head has one side only. */
    protected boolean isHalfHead() {
        return false;
    }

    /**
     * Takes the midpoint and moves it sideways by a third of the drag, turned a quarter turn to
     * the left. For example, from (0,0) to (3,0) it gives (1.5, 1), above the line because model y
     * points up.
     */
    private static Point2D control(Point2D from, Point2D to) {
        return new Point2D.Double((from.getX() + to.getX()) / 2 - (to.getY() - from.getY()) / 3,
            (from.getY() + to.getY()) / 2 + (to.getX() - from.getX()) / 3);
    }

    private static Shape curve(Point2D from, Point2D to) {
        Point2D c = control(from, to);
        return new QuadCurve2D.Double(from.getX(), from.getY(), c.getX(), c.getY(), to.getX(), to.getY());
    }

    @Override
    public Shape getFeedback() {
        return start == null ? null : curve(start, current);
    }

    @Override
    protected void dragged(MouseEvent e, Point2D from, Point2D to) {
        if (from.distance(to) > MolEditor.HIT_RADIUS) {
            // The head points from the control point to the tip, which is the curve's direction at
            // its end. A drag no longer than HIT_RADIUS adds nothing and keeps the mode.
            finish(DrawnObject.shape(curve(from, to), ArrowSM.head(control(from, to), to, isHalfHead())));
        }
    }
}
