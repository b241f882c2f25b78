/*
 * Graphics action that hands the fixed name "EFlow1SM" to AbstractGraphicsAction, either bound to
 * a given sketch panel or built without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertElectronFlowAction extends AbstractGraphicsAction {
    
    private static final String electronFlowName = "EFlow1SM";
    
    public InsertElectronFlowAction(SketchPanel panel) {
        super(panel,electronFlowName);
    }

    public InsertElectronFlowAction() {
        super(electronFlowName);
    }
    
}
