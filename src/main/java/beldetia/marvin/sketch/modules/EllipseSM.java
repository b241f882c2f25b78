/*
 * Draws a shape that fills the box spanned by a drag. createShape is the hook that subclasses
 * override, and both the dashed feedback and the finished object use it.
 */
package beldetia.marvin.sketch.modules;

import beldetia.marvin.sketch.DrawnObject;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SelectionSM;
import beldetia.marvin.sketch.SketchMode;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws an ellipse in the dragged box.
 */
public class EllipseSM extends SketchMode {

    public EllipseSM(MolEditor editor) {
        super(editor);
    }

    /**
     * The box is already normalised by SelectionSM.box, so its width and height are never
     * negative.
     */
    protected Shape createShape(Rectangle2D box) {
        return new Ellipse2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }

    @Override
    public Shape getFeedback() {
        return start == null ? null : createShape(SelectionSM.box(start, current));
    }

    @Override
    protected void dragged(MouseEvent e, Point2D from, Point2D to) {
        Rectangle2D box = SelectionSM.box(from, to);
        // A box with zero width or height adds nothing and leaves this mode active.
        if (box.getWidth() > 0 && box.getHeight() > 0) {
            finish(DrawnObject.shape(createShape(box), null));
        }
    }
}
