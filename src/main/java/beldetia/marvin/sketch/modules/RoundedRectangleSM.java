package beldetia.marvin.sketch.modules;

import beldetia.marvin.sketch.MolEditor;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Draws a rounded rectangle in the dragged box, as EllipseSM draws its ellipse.
 */
public class RoundedRectangleSM extends EllipseSM {

    public RoundedRectangleSM(MolEditor editor) {
        super(editor);
    }

    @Override
    protected Shape createShape(Rectangle2D box) {
        return new RoundRectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight(), .5, .5);
    }
}
