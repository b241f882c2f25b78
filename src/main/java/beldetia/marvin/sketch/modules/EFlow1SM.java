package beldetia.marvin.sketch.modules;

import beldetia.marvin.sketch.MolEditor;

/**
 * A one-electron flow arrow: the curve of EFlowSM with a half head.
 */
public class EFlow1SM extends EFlowSM {

    public EFlow1SM(MolEditor editor) {
        super(editor);
    }

    @Override
    protected boolean isHalfHead() {
        return true;
    }
}
