/*
 * Graphics action that only supplies the mode name "EllipseSM" to AbstractGraphicsAction, with or
 * without a panel. Every other behaviour is inherited.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertEllipseAction extends AbstractGraphicsAction {

    private static final String MODE_NAME = "EllipseSM";

    public InsertEllipseAction() {
        super(MODE_NAME);
    }

    public InsertEllipseAction(SketchPanel panel) {
        super(panel, MODE_NAME);
    }
}
