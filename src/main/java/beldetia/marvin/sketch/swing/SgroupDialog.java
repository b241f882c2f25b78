/*
 * Shows a modal-style form of labelled text fields, one row for each value, with OK and Cancel
 * buttons from the base dialog. The caller reads the edited text back by index.
 */
package beldetia.marvin.sketch.swing;

import beldetia.marvin.uif.util.swing.AbstractDialog;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the text properties of a group (its label, or a data field's name and value).
 */
class SgroupDialog extends AbstractDialog {

    private static final long serialVersionUID = 1L;

    /**
     * labels needs at least as many entries as values, because buildContentPanel indexes it by the
     * field position.
     */
    private final String[] labels;
    private final JTextField[] fields;

    SgroupDialog(Frame owner, String title, String[] labels, String[] values) {
        super(owner, title);
        this.labels = labels;
        fields = new JTextField[values.length];
        for (int i = 0; i < values.length; i++) {
            fields[i] = new JTextField(values[i], 16);
        }
    }

    @Override
    protected JComponent buildContentPanel() {
        // Zero rows lets GridLayout add as many rows as needed, each with a label in the left
        // column and its field in the right.
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
        for (int i = 0; i < fields.length; i++) {
            panel.add(new JLabel(labels[i]));
            panel.add(fields[i]);
        }
        return panel;
    }

    @Override
    protected JComponent buildButtonBar() {
        return buildOKCancelButtonBar();
    }

    /**
     * Returns the field's current text, whether or not the user confirmed the dialog.
     */
    String getValue(int i) {
        return fields[i].getText();
    }
}
