package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;

/**
 * Switches to BracketSM with the bracket style given after its name.
 */
public abstract class AbstractInsertBracketAction extends AbstractGraphicsAction {

    public AbstractInsertBracketAction(String modeName) {
        super(modeName);
    }

    public AbstractInsertBracketAction(SketchPanel panel, String modeName) {
        super(panel, modeName);
    }
}
