/*
 * Modal error dialog that shows a throwable's message beside a warning icon, plus a hidden,
 * scrollable stack trace revealed by a Details toggle. The widgets are created inside
 * buildContentPanel because AbstractDialog.open builds the content only when the dialog is shown,
 * after the constructor has stored the throwable. The toggle's item listener shows or hides the
 * trace and repacks the dialog, while the OK button just closes it. No button bar is used; the
 * buttons sit inside the content form.
 */
package beldetia.marvin.uif.util.swing;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class ExceptionDialog extends AbstractDialog {

    private static final String showDetailsText = "Details >>";
    private static final String hideDetailsText = "Details <<";

	private JTextArea messageArea;
    private JTextArea stackTraceArea;

    private JButton okButton;
    private JToggleButton detailsToggle;
	private Throwable throwable;

    private JScrollPane detailsScrollPane;

    public ExceptionDialog(Dialog dialog, String title, Throwable throwable) {
        super(dialog, title);
        // The throwable is stored after the superclass constructor returns; it is first read when
        // open builds the content.
        this.throwable = throwable;
    }

    public ExceptionDialog(Frame frame, String title, Throwable throwable) {
        super(frame, title);
        this.throwable = throwable;
    }

    /**
     * Picks the constructor that matches the owner type; any other window, or null, gives a dialog
     * without an owner. open blocks until the dialog closes, because the dialog is modal.
     */
    public static void showErrorDialog(Window parent, String title, Throwable throwable) {
		if (parent instanceof Frame) {
			new ExceptionDialog(((Frame)parent), title, throwable).open();
		} else if (parent instanceof Dialog) {
			new ExceptionDialog(((Dialog)parent), title, throwable).open();
		} else {
			new ExceptionDialog((Dialog)null, title, throwable).open();
		}
    }

    public static void showErrorDialog(Dialog parent, String title, Throwable throwable) {
			// A null parent gives a dialog without an owner.
			new ExceptionDialog(parent, title, throwable).open();
    }

	@Override
	protected JComponent buildButtonBar() {
		// Returning null means AbstractDialog adds no SOUTH bar.
		return null;
	}

	/**
	 * Runs from buildContentPanel, so every open recreates the widgets.
	 */
	private void initialize() {
        stackTraceArea = new JTextArea(7, 40);
        stackTraceArea.setEditable(false);
		// Fills the area with the full printed stack trace of throwable.
		stackTraceArea.setText(getStackTraceText());
        stackTraceArea.setOpaque(false);
        
        messageArea = new JTextArea(1, 40);
		// getMessage may return null, which leaves the area empty.
		messageArea.setText(throwable.getMessage());
		messageArea.setEditable(false);
        messageArea.setOpaque(false);
        
        detailsScrollPane = new JScrollPane(stackTraceArea);
        // The trace starts hidden, matching the toggle's initial unselected state.
        detailsScrollPane.setVisible(false);
        okButton = new JButton("OK");
        detailsToggle = new JToggleButton(showDetailsText);
        detailsToggle.addItemListener(new DetailsHandler());
        // OK uses the inner CloseAction listener, which only closes, so canceled stays false.
        okButton.addActionListener(new CloseAction());
    }

    // shows the stack trace panel
    private void showDetails() {
        detailsScrollPane.setVisible(true);
        detailsToggle.setText(hideDetailsText);
        // Scrolling to the origin keeps the first lines of the trace in view.
        stackTraceArea.scrollRectToVisible(new Rectangle(0, 0));
        // pack resizes the dialog to its new preferred size even though AbstractDialog made it
        // non-resizable by the user.
        pack();
    }

    // hides the stack trace panel
    private void hideDetails() {
        detailsScrollPane.setVisible(false);
        detailsToggle.setText(showDetailsText);
        // Repacking shrinks the dialog back once the trace is hidden.
        pack();
    }

    // returns the stack trace of the throwable as text
	private String getStackTraceText() {
        StringWriter writer = new StringWriter();
        // printStackTrace writes the trace, including any causes, into the writer, which returns
        // it as one string.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.getBuffer().toString();
    }

	@Override
	protected JComponent buildContentPanel() {
		initialize();
        JPanel panel = new JPanel();
        // Columns: icon, gap, stretching spacer, OK, small gap, Details. Rows: message, gap,
        // buttons, small gap, trace.
        String columns = "pref, 8dlu, 0:grow, pref, 3dlu, pref";
        String rows = "pref, 8dlu, pref, 3dlu, pref";
        FormLayout layout = new FormLayout(columns, rows);
        // Grouping columns 4 and 6 gives the OK and Details buttons equal widths.
        layout.setColumnGroups(new int[][]{{4, 6}});
        panel.setLayout(layout);

        CellConstraints cc = new CellConstraints();

        panel.add(new JLabel(UIManager.getIcon("OptionPane.warningIcon")), cc.xy(1,1));
        // The message spans columns 3 to 6, from the spacer across both button columns.
        panel.add(messageArea, cc.xyw(3,1,4));
        panel.add(okButton, cc.xy(4,3));
        panel.add(detailsToggle, cc.xy(6,3));
        // The trace spans all six columns below the buttons.
        panel.add(detailsScrollPane, cc.xyw(1,5,6));
        return panel;
    }

    private final class DetailsHandler implements ItemListener {

        public void itemStateChanged(ItemEvent event) {
            // Reads the toggle's selection state, so the panel always follows the current state of
            // the button.
            if (detailsToggle.isSelected()) {
                showDetails();
            } else {
                hideDetails();
            }
        }
    }

	private final class CloseAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            close();
        }
    }

}
