/*
 * Graphics action that hands the fixed name "EFlowSM" to AbstractGraphicsAction, either bound to a
 * given sketch panel or built without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertElectronFlow2Action extends AbstractGraphicsAction {
    
    private static final String electronFlow2Name = "EFlowSM";
    
    public InsertElectronFlow2Action(SketchPanel panel) {
        super(panel,electronFlow2Name);
    }

    public InsertElectronFlow2Action() {
        super(electronFlow2Name);
    }
    
}
