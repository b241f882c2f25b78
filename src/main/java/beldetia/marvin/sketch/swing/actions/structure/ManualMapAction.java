/*
 * Sketch-mode action whose mode is an ArrowSM.ManualMap built for the current editor. The two
 * constructors differ only in whether a panel is passed to AbstractSketchModeAction.
 */
package beldetia.marvin.sketch.swing.actions.structure;

import beldetia.marvin.sketch.SketchMode;
import beldetia.marvin.sketch.modules.ArrowSM;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractSketchModeAction;

public final class ManualMapAction extends AbstractSketchModeAction {

    public ManualMapAction() {}

    public ManualMapAction(SketchPanel panel) {
        super(panel);
    }

    /**
     * A new mode object is built on each call, tied to the editor the action currently has.
     */
    protected SketchMode createSketchMode() {
        return new ArrowSM.ManualMap(getEditor());
    }
	
}
