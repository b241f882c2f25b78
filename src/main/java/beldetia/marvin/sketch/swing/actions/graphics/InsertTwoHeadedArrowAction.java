/*
 * Graphics action that hands the fixed name "ArrowSM$TwoHeaded" to AbstractGraphicsAction, either
 * bound to a given sketch panel or built without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertTwoHeadedArrowAction extends AbstractGraphicsAction{
    
    private static final String twoHeadedArrowName = "ArrowSM$TwoHeaded";

    public InsertTwoHeadedArrowAction(SketchPanel panel) {
        super(panel,twoHeadedArrowName);
    }

    public InsertTwoHeadedArrowAction() {
        super(twoHeadedArrowName);
    }

}
