package beldetia.marvin.sketch;

import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A graphical object beside the structure, in model coordinates: a stroked outline with an
 * optional filled part (arrow heads), a text at a point, or an image in a box.
 */
public class DrawnObject {

    private final Shape outline;
    private final Shape fill;
    private final String text;
    private final Image image;
    private final Rectangle2D bounds;

    private DrawnObject(Shape outline, Shape fill, String text, Image image, Rectangle2D bounds) {
        this.outline = outline;
        this.fill = fill;
        this.text = text;
        this.image = image;
        this.bounds = bounds;
    }

    public static DrawnObject shape(Shape outline, Shape fill) {
        return new DrawnObject(outline, fill, null, null, outline.getBounds2D());
    }

    /** A text whose baseline starts at the point. */
    public static DrawnObject text(String text, double x, double y) {
        return new DrawnObject(null, null, text, null, new Rectangle2D.Double(x, y, 0, 0));
    }

    public static DrawnObject image(Image image, Rectangle2D bounds) {
        return new DrawnObject(null, null, null, image, bounds);
    }

    public Shape getOutline() {
        return outline;
    }

    public Shape getFill() {
        return fill;
    }

    public String getText() {
        return text;
    }

    public Image getImage() {
        return image;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }
}
