/*
 * Builds a polyline one click at a time and adds it as a drawn object on a double click, which
 * also returns to the selection mode.
 */
package beldetia.marvin.sketch.modules;

import beldetia.marvin.sketch.DrawnObject;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SketchMode;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Each click adds a point of a polyline; a double click ends it.
 */
public class PolylineSM extends SketchMode {

    /**
     * Stays null until the first single click. It is also the live feedback shape.
     */
    private Path2D path;

    public PolylineSM(MolEditor editor) {
        super(editor);
    }

    @Override
    public void mouseClicked(MouseEvent e, Point2D p) {
        // A double click arrives after a single click at the same place, so its point has already
        // been added by then.
        if (e.getClickCount() > 1) {
            // A double click before any point has been placed does nothing.
            if (path != null && path.getCurrentPoint() != null) {
                finish(DrawnObject.shape(path, null));
            }
        } else if (path == null) {
            path = new Path2D.Double();
            path.moveTo(p.getX(), p.getY());
        } else {
            path.lineTo(p.getX(), p.getY());
        }
    }

    @Override
    public Shape getFeedback() {
        return path;
    }
}
