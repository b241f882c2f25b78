/*
 * Bracket-insert action that passes the fixed name "BracketSM ROUND" to
 * AbstractInsertBracketAction, either bound to a given sketch panel or built without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertRoundBracketAction extends AbstractInsertBracketAction {
    
    private static final String roundBracketName = "BracketSM ROUND";

    public InsertRoundBracketAction(SketchPanel panel) {
        super(panel,roundBracketName);
    }

    public InsertRoundBracketAction() {
        super(roundBracketName);
    }
        
}
