/*
 * Bracket-insert action that passes the fixed name "BracketSM CHEVRONS" to
 * AbstractInsertBracketAction, either with a given sketch panel or without one.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

public class InsertChevronsAction extends AbstractInsertBracketAction {
    
    private static final String chevronsName = "BracketSM CHEVRONS";
    
    public InsertChevronsAction(SketchPanel panel) {
        super(panel,chevronsName);
    }

    public InsertChevronsAction() {
        super(chevronsName);
    }
    
}
