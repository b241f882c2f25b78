/*
 * Sketch action that, when fired, delegates straight to the panel's doInsertName; it can be built
 * with or without a SketchPanel, ignoring the event itself.
 */
package beldetia.marvin.sketch.swing.actions.graphics;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSketchAction;

import java.awt.event.ActionEvent;

public class InsertNameAction extends AbstractSketchAction {

    public InsertNameAction() {
    }

    public InsertNameAction(SketchPanel panel) {
        super(panel);
    }

    public void actionPerformed(ActionEvent e) {
	getPanel().doInsertName();
    }
    
}
