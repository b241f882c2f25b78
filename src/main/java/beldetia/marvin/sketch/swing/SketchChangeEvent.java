package beldetia.marvin.sketch.swing;

import java.util.EventObject;

/**
 * A change in the editor: type 0 the selection, 1 a finished edit, 2 the sketch mode.
 */
public class SketchChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final int type;

    public SketchChangeEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
