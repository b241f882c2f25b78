package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.SketchMode;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSketchModeAction;

/**
 * Switches to a drawing mode of beldetia.marvin.sketch.modules, named by its class ("ArrowSM$Regular"
 * for a nested class), optionally followed by a space and the mode's argument ("BracketSM BRACES").
 */
public abstract class AbstractGraphicsAction extends AbstractSketchModeAction {

    private final String modeName;

    public AbstractGraphicsAction(String modeName) {
        this.modeName = modeName;
    }

    public AbstractGraphicsAction(SketchPanel panel, String modeName) {
        super(panel);
        this.modeName = modeName;
    }

    protected SketchMode createSketchMode() {
        String[] parts = modeName.split(" ");
        try {
            Class<?> c = Class.forName("beldetia.marvin.sketch.modules." + parts[0]);
            return parts.length > 1
                ? (SketchMode) c.getConstructor(MolEditor.class, String.class).newInstance(getEditor(), parts[1])
                : (SketchMode) c.getConstructor(MolEditor.class).newInstance(getEditor());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No sketch mode " + modeName, e);
        }
    }
}
