/*
 * Holds the SketchPanel that sketcher actions act on, set through the constructor or through
 * setSketchPanel, and derives the editor and the canvas from it. Static tests classify atoms by
 * atomic number.
 */
package beldetia.marvin.sketch.swing.actions;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.swing.SketchCanvas;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.uif.action.support.AbstractExtendedAction;
import beldetia.struc.MolAtom;
import beldetia.struc.sgroup.SgroupAtom;

/**
 * Base of the sketcher's actions: the panel they work on.
 */
public abstract class AbstractSketchAction extends AbstractExtendedAction implements SketchPanelAware {

    private SketchPanel panel;

    public AbstractSketchAction() {
    }

    public AbstractSketchAction(SketchPanel panel) {
        this.panel = panel;
    }

    public void setSketchPanel(SketchPanel panel) {
        this.panel = panel;
    }

    public SketchPanel getPanel() {
        return panel;
    }

    public MolEditor getEditor() {
        // Returns null instead of failing while no panel is set.
        return panel == null ? null : panel.getEditor();
    }

    public SketchCanvas getCanvas() {
        return panel.getCanvas();
    }

    public static boolean isRGroup(MolAtom atom) {
        return atom != null && atom.getAtno() == MolAtom.RGROUP;
    }

    public static boolean isLP(MolAtom atom) {
        return atom != null && atom.getAtno() == MolAtom.LP;
    }

    /** An element atom that is no R-group, lone pair or SgroupAtom. */
    public static boolean isNormalAtom(MolAtom atom) {
        // Only atomic numbers 1 through 112 count. Anything outside that range, any SgroupAtom,
        // and null are all rejected.
        return atom != null && atom.getAtno() >= 1 && atom.getAtno() <= 112 && !(atom instanceof SgroupAtom);
    }
}
