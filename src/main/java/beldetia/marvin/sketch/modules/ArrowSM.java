package beldetia.marvin.sketch.modules;

import beldetia.marvin.sketch.DrawnObject;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SketchMode;
import beldetia.struc.MolAtom;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Modes that drag a straight line from one point to another.
 */
public abstract class ArrowSM extends SketchMode {

    private static final double HEAD_LENGTH = 0.3;
    private static final double HEAD_WIDTH = 0.12;

    protected ArrowSM(MolEditor editor) {
        super(editor);
    }

    @Override
    public Shape getFeedback() {
        return start == null ? null : new Line2D.Double(start, current);
    }

    /** An arrow head at tip, pointing away from the point before it; half: one side only. */
    public static Shape head(Point2D before, Point2D tip, boolean half) {
        double len = before.distance(tip);
        double ux = (tip.getX() - before.getX()) / len;
        double uy = (tip.getY() - before.getY()) / len;
        double bx = tip.getX() - ux * HEAD_LENGTH;
        double by = tip.getY() - uy * HEAD_LENGTH;
        Path2D head = new Path2D.Double();
        head.moveTo(tip.getX(), tip.getY());
        head.lineTo(bx - uy * HEAD_WIDTH, by + ux * HEAD_WIDTH);
        head.lineTo(half ? bx : bx + uy * HEAD_WIDTH, half ? by : by - ux * HEAD_WIDTH);
        head.closePath();
        return head;
    }

    /** Draws an arrow with a head at its end. */
    @Override
    protected void dragged(MouseEvent e, Point2D from, Point2D to) {
        addArrow(from, to, false);
    }

    /** A straight arrow with a head at its end, and at its start too when twoHeaded. */
    protected void addArrow(Point2D from, Point2D to, boolean twoHeaded) {
        if (from.distance(to) < HEAD_LENGTH) {
            return;
        }
        Path2D heads = new Path2D.Double(head(from, to, false));
        if (twoHeaded) {
            heads.append(head(to, from, false), false);
        }
        finish(DrawnObject.shape(new Line2D.Double(from, to), heads));
    }

    public static class Regular extends ArrowSM {

        public Regular(MolEditor editor) {
            super(editor);
        }
    }

    public static class TwoHeaded extends ArrowSM {

        public TwoHeaded(MolEditor editor) {
            super(editor);
        }

        @Override
        protected void dragged(MouseEvent e, Point2D from, Point2D to) {
            addArrow(from, to, true);
        }
    }

    /** A drag from one atom to another gives both the next free atom-map number. */
    public static class ManualMap extends ArrowSM {

        public ManualMap(MolEditor editor) {
            super(editor);
        }

        @Override
        protected void dragged(MouseEvent e, Point2D from, Point2D to) {
            MolAtom a = editor.findAtom(from);
            MolAtom b = editor.findAtom(to);
            if (a == null || b == null || a == b || a.getParent() == null || b.getParent() == null) {
                return;
            }
            int map = 0;
            for (int i = 0; i < editor.getMol().getAtomCount(); i++) {
                map = Math.max(map, editor.getMol().getAtom(i).getAtomMap());
            }
            a.setAtomMap(map + 1);
            b.setAtomMap(map + 1);
            editor.historize();
        }
    }
}
