/*
 * Radio-style actions that choose the aromatization method kept in the panel's user settings:
 * Basic uses 1, General uses 2 and Loose uses 3. Invoking one writes its number through the panel.
 * propertyChanged marks a variant selected only when the settings hold that same number, so no two
 * variants with different numbers can show as selected at once.
 */
package beldetia.marvin.sketch.swing.actions.bond;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.actions.AbstractPropertyAction;
import beldetia.marvin.uif.action.StateAction;
import beldetia.marvin.uif.action.support.AbstractExtendedAction;

import java.awt.event.ActionEvent;

public class AromatizeMethodAction
extends AbstractPropertyAction
implements StateAction {
    private static final String PROPERTY_NAME = "aromatizeMethod";
    /**
     * Method number this variant both writes and compares against; set once by the constructor.
     */
    private int method;

    protected AromatizeMethodAction(SketchPanel sketchPanel, int method) {
        super(sketchPanel, PROPERTY_NAME);
        this.method = method;
        // Syncs the selected state at once when a panel is given; the panel-less constructor makes
        // no such call.
        this.propertyChanged();
    }

    protected AromatizeMethodAction(int method) {
        super(PROPERTY_NAME);
        this.method = method;
    }

    @Override
    public boolean isRadio() {
        return true;
    }

    @Override
    protected void propertyChanged() {
        // Example: when the settings hold 2, only General, whose method is 2, is marked selected;
        // Basic and Loose are not.
        AbstractExtendedAction.setSelected(this, this.getPanel().getUserSettings().getAromatizeMethod() == this.method);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Only the panel is told; the selected state follows from the settings in propertyChanged,
        // not from this call.
        this.getPanel().setAromatizeMethod(this.method);
    }

    public static final class Basic
    extends AromatizeMethodAction {
        public Basic() {
            super(1);
        }

        public Basic(SketchPanel sketchPanel) {
            super(sketchPanel, 1);
        }
    }

    public static final class General
    extends AromatizeMethodAction {
        public General() {
            super(2);
        }

        public General(SketchPanel sketchPanel) {
            super(sketchPanel, 2);
        }
    }

    public static final class Loose
    extends AromatizeMethodAction {
        public Loose() {
            super(3);
        }

        public Loose(SketchPanel sketchPanel) {
            super(sketchPanel, 3);
        }
    }

}
