package beldetia.marvin.sketch;

import beldetia.struc.MolAtom;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * Applies a template atom's radical and electron property to the atoms clicked; it stays on until
 * Escape.
 */
public class AtomSM extends SketchMode {

    private final MolAtom atom;

    public AtomSM(MolEditor editor, MolAtom atom) {
        super(editor);
        this.atom = atom;
    }

    public MolAtom getAtom() {
        return atom;
    }

    @Override
    public void mouseClicked(MouseEvent e, Point2D p) {
        MolAtom target = editor.findAtom(p);
        if (target == null || target.getParent() != editor.getMol()) {
            return;
        }
        target.setRadical(atom.getRadical());
        // values below -1 leave the lone pairs alone; -1 is automatic
        if (atom.getElectronProp() >= -1) {
            target.setElectronProp(atom.getElectronProp());
        }
        editor.historize();
    }
}
