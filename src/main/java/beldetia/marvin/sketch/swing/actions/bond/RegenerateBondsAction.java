/*
 * Asks the panel to regenerate bonds through doRegenBonds when invoked; it tracks no selection and
 * holds no state of its own.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSketchAction;

import java.awt.event.ActionEvent;

public class RegenerateBondsAction
extends AbstractSketchAction {
    public RegenerateBondsAction() {
    }

    public RegenerateBondsAction(SketchPanel sketchPanel) {
        super(sketchPanel);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.getPanel().doRegenBonds();
    }
}
