/*
 * A short example of the library classes that the sketcher itself does not use: PopupButton,
 * NullIcon, AbstractTableAdapter, AbstractView and ActionLoaderTask over an ActionRegistry.
 */
package beldetia.marvin.uif.example;

import beldetia.marvin.uif.action.ActionRegistry;
import beldetia.marvin.uif.action.support.ActionLoaderTask;
import beldetia.marvin.uif.util.swing.AbstractTableAdapter;
import beldetia.marvin.uif.util.swing.AbstractView;
import beldetia.marvin.uif.util.swing.NullIcon;
import beldetia.marvin.uif.util.swing.PopupButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Opens one window combining the library helpers: a PopupButton with registry actions, a label
 * indented by a NullIcon, a table over a list model with a button that adds rows, and a status
 * strip built by an AbstractView.
 */
public class LibraryExample {

    private static final String[] IDS = {"first", "second", "third"};

    public static void main(String[] args) {
        // Builds the frame on the event dispatch thread, as Swing components require.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new LibraryExample().open();
            }
        });
    }

    /**
     * The Add row button appends to this model, and the table reads it through ElementTable.
     */
    private final DefaultListModel<String> rows = new DefaultListModel<String>();

    private void open() {
        // The registry creates each action on its first request; the loader requests them all.
        LazyRegistry registry = new LazyRegistry();
        new ActionLoaderTask(registry).run();
        // Reads registry.actions directly, so the count is the number of distinct IDs requested by
        // this point.
        JLabel loaded = new JLabel("Actions loaded: " + registry.actions.size());

        PopupButton popup = new PopupButton("Actions");
        // getAction reuses an instance already created for the ID, so these items share the action
        // objects made during loading.
        popup.addPopupItem(new JMenuItem(registry.getAction("first")));
        popup.addPopupItem(new JMenuItem(registry.getAction("second")));

        // The NullIcon only indents the label's text.
        JLabel indented = new JLabel("Indented by a NullIcon", new NullIcon(24), JLabel.LEFT);

        JTable table = new JTable(new ElementTable(rows));
        JButton add = new JButton(new AbstractAction("Add row") {
            public void actionPerformed(ActionEvent e) {
                // Names the row after the size it will have. With two rows, the next one is
                // "Element 3".
                rows.addElement("Element " + (rows.getSize() + 1));
            }
        });

        JPanel top = new JPanel();
        top.add(popup);
        top.add(add);
        top.add(loaded);
        JPanel center = new JPanel(new BorderLayout());
        center.add(indented, BorderLayout.NORTH);
        center.add(new JScrollPane(table), BorderLayout.CENTER);

        JFrame frame = new JFrame("Library example");
        // Closing the frame ends the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(top, BorderLayout.NORTH);
        frame.getContentPane().add(center, BorderLayout.CENTER);
        frame.getContentPane().add(new StatusView().getComponent(), BorderLayout.SOUTH);
        frame.setSize(420, 300);
        frame.setVisible(true);
    }

    private static class LazyRegistry implements ActionRegistry {

        /**
         * LinkedHashMap keeps creation order. The map gains one entry the first time each distinct
         * ID is requested.
         */
        private final Map<String, Action> actions = new LinkedHashMap<String, Action>();

        public String[] getActionIDs() {
            return IDS;
        }

        public Action getAction(final String id) {
            Action action = actions.get(id);
            // Any unknown ID, not only those in IDS, gets a new action that is cached for later
            // calls.
            if (action == null) {
                action = new AbstractAction("Action " + id) {
                    public void actionPerformed(ActionEvent e) {
                        System.out.println(id + " performed");
                    }
                };
                actions.put(id, action);
            }
            return action;
        }
    }

    private static class ElementTable extends AbstractTableAdapter {

        ElementTable(DefaultListModel<String> model) {
            // Column headers. The cell values come from getValueAt.
            super(model, new String[] {"Row", "Element"});
        }

        public Object getValueAt(int row, int col) {
            // Column 0 shows a one-based row number, so row 0 shows 1. Any other column shows the
            // list element from getRow.
            return col == 0 ? Integer.valueOf(row + 1) : getRow(row);
        }
    }

    private static class StatusView extends AbstractView {

        protected JComponent buildComponent() {
            // The bordered label is the only component this view makes.
            JLabel label = new JLabel("Built by an AbstractView");
            label.setBorder(BorderFactory.createEtchedBorder());
            return label;
        }
    }
}
