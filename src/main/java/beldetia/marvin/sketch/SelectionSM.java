package beldetia.marvin.sketch;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.sgroup.SgroupAtom;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The default mode: a click selects an atom or bond, a drag selects the atoms in a box and the
 * bonds between them, shift adds to the selection, a click on nothing clears it.
 */
public class SelectionSM extends SketchMode {

    public SelectionSM(MolEditor editor) {
        super(editor);
    }

    /** The atoms and bonds that a click at the point selects. */
    public static List<Object> itemsAt(MolEditor editor, Point2D p) {
        MolAtom atom = editor.findAtom(p);
        if (atom instanceof SgroupAtom) {
            return new ArrayList<Object>(MolEditor.atomsOf(((SgroupAtom) atom).getSgroup()));
        }
        if (atom != null) {
            return Collections.singletonList(atom);
        }
        MolBond bond = editor.findBond(p);
        return bond != null ? Collections.singletonList(bond) : Collections.emptyList();
    }

    @Override
    protected void dragged(MouseEvent e, Point2D from, Point2D to) {
        List<Object> items;
        if (from.distance(to) < MolEditor.HIT_RADIUS / 2) {
            items = itemsAt(editor, to);
        } else {
            Rectangle2D box = box(from, to);
            items = new ArrayList<Object>();
            for (int i = 0; i < editor.getMol().getAtomCount(); i++) {
                MolAtom a = editor.getMol().getAtom(i);
                MolAtom shown = editor.isHidden(a) ? editor.getContractedGroup(a).getSgroupAtom() : a;
                if (box.contains(shown.getX(), shown.getY())) {
                    items.add(a);
                }
            }
        }
        editor.select(items, e.isShiftDown());
    }

    @Override
    public Shape getFeedback() {
        return start == null ? null : box(start, current);
    }

    public static Rectangle2D box(Point2D from, Point2D to) {
        Rectangle2D r = new Rectangle2D.Double(from.getX(), from.getY(), 0, 0);
        r.add(to);
        return r;
    }
}
