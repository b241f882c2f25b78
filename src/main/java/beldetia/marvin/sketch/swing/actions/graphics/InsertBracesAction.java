/*
 * Bracket-insert action that passes the fixed name "BracketSM BRACES" to
 * AbstractInsertBracketAction, either with a given sketch panel or without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertBracesAction extends AbstractInsertBracketAction {
    
    private static final String bracesName = "BracketSM BRACES";
    
    public InsertBracesAction(SketchPanel panel) {
        super(panel,bracesName);
    }

    public InsertBracesAction() {
        super(bracesName);
    }
        
}
