/*
 * Graphics action that only supplies the mode name "RoundedRectangleSM" to AbstractGraphicsAction,
 * with or without a panel. Every other behaviour is inherited.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertRoundedRectangleAction extends AbstractGraphicsAction {

    private static final String MODE_NAME = "RoundedRectangleSM";

    public InsertRoundedRectangleAction() {
        super(MODE_NAME);
    }

    public InsertRoundedRectangleAction(SketchPanel panel) {
        super(panel, MODE_NAME);
    }
}
