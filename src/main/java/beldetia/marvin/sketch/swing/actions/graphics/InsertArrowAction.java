/*
 * Graphics action that hands the fixed name "ArrowSM$Regular" to its superclass, either with a
 * given sketch panel or without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertArrowAction extends AbstractGraphicsAction {
    
    private static final String arrowName = "ArrowSM$Regular";
    
    public InsertArrowAction(SketchPanel panel) {
        super(panel,arrowName);
    }

    public InsertArrowAction() {
        super(arrowName);
    }

}
