/*
 * Receives the SketchChangeEvent objects; SketchPanel registers these listeners with its
 * MolEditor.
 */
package beldetia.marvin.sketch.swing;

import java.util.EventListener;

public interface SketchChangeListener extends EventListener {

    void stateChanged(SketchChangeEvent e);
}
