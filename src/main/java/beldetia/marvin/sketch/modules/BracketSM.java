/*
 * Turns a dragged box into a new group of the molecule's atoms inside it, drawn with the bracket
 * style given at construction. While dragging, the box is shown as feedback, and each drag ends
 * the mode.
 */
package beldetia.marvin.sketch.modules;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SelectionSM;
import beldetia.marvin.sketch.SketchMode;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A dragged box makes a generic group of the atoms inside it, drawn with the given brackets:
 * ROUND, BRACES or CHEVRONS.
 */
public class BracketSM extends SketchMode {

    /**
     * Handed unchanged to every group this mode creates; SketchCanvas draws square brackets for
     * any style it does not recognise.
     */
    private final String style;

    public BracketSM(MolEditor editor, String style) {
        super(editor);
        this.style = style;
    }

    @Override
    public Shape getFeedback() {
        return start == null ? null : SelectionSM.box(start, current);
    }

    @Override
    protected void dragged(MouseEvent e, Point2D from, Point2D to) {
        Rectangle2D box = SelectionSM.box(from, to);
        Molecule mol = editor.getMol();
        Sgroup sg = new Sgroup(0);
        sg.setBracketStyle(style);
        for (int i = 0; i < mol.getAtomCount(); i++) {
            MolAtom a = mol.getAtom(i);
            // Atoms folded into a contracted superatom are left out even when their stored
            // coordinates fall inside the box.
            if (box.contains(a.getX(), a.getY()) && !editor.isHidden(a)) {
                sg.addAtom(a);
            }
        }
        if (sg.getAtomCount() > 0) {
            mol.addSgroup(sg);
            editor.historize();
        }
        done();
    }
}
