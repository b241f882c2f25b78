/*
 * Graphics action that passes the fixed name "PolylineSM" to AbstractGraphicsAction, either with a
 * given sketch panel or without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertPolyLineAction extends AbstractGraphicsAction {
    
    private static final String polyLineName = "PolylineSM"; 
    
    public InsertPolyLineAction(SketchPanel panel) {
        super(panel,polyLineName);
    }

    public InsertPolyLineAction() {
        super(polyLineName);
    }

}
