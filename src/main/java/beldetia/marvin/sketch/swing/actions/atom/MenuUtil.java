/*
 * Fills a JMenu's popup with radio items, one per Action in a list, either as a plain vertical
 * list or in a GridBagLayout grid, and also prompts for integer input through a dialog.
 * populateMenu drives the work: it detaches and removes the old items, resets the width and offset
 * client properties, then either adds one disabled placeholder for an empty list or builds the new
 * items. Each item is bound to its Action through ToggleButtonBinding, so its selected state
 * follows the action. The resource bundle is loaded once when the class initialises and supplies
 * the placeholder label.
 */
package beldetia.marvin.sketch.swing.actions.atom;

import beldetia.marvin.uif.action.support.ToggleButtonBinding;
import beldetia.marvin.uif.resource.BundleUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

class MenuUtil {
    private static ResourceBundle bundle;
    private final static String maxArrowIconWidthKey = "maxArrowIconWidth";
    private final static String maxCheckIconWidthKey = "maxCheckIconWidth";
    private final static String maxIconWidthKey = "maxIconWidth";
    private final static String maxTextWidthKey = "maxTextWidth";
    private final static String maxAccWidthKey = "maxAccWidth";

    private final static StringBuffer maxIconOffsetKey = new StringBuffer("maxIconOffset");
    private final static StringBuffer maxTextOffsetKey = new StringBuffer("maxTextOffset");


    static {
        bundle = BundleUtil.getBundle(MenuUtil.class.getName(), MenuUtil.class);
    }


    private MenuUtil() {
    }

    public static Integer promptInteger(Component parent, String message, String title) {
        return promptIntegerWithPrefix(parent, message, title, null);
    }

    static Integer promptIntegerWithPrefix(Component parent, String message, String title, String prefix) {
        // Returns null when the dialog is cancelled, so callers can tell cancel from input; an
        // entry that is still not an integer after trimming and prefix removal also gives null.
        String result = JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE);
        if (result == null) {
            return null;
        } else {
            result = result.trim();
            // Remove the prefix from the entry if present
            if (prefix != null && result.toUpperCase().startsWith(prefix.toUpperCase())) {
                // The prefix match ignores case: with prefix R, the entry " r5 " trims to "r5",
                // loses one character and parses as 5, while a bare "R" leaves an empty string and
                // yields null.
                result = result.substring(prefix.length()).trim();
            }

            try {
                return Integer.parseInt(result);
            } catch (NumberFormatException nfe) {
                return null;
            }
        }
    }

    /**
     * A numColumns of -1 selects the plain list; any other value goes to the grid builder, which
     * divides by it and so needs it to be positive.
     */
    public static void populateMenu(JMenu menu, List actions, int numColumns) {
        // setup the menu
        JPopupMenu popupMenu = menu.getPopupMenu();
        // Old items are detached and removed before new ones go in, so stale actions do not keep
        // driving items that have left the menu.
        clearMenu(popupMenu);
        clearClientProperties(popupMenu);
        // An empty list gets only a disabled placeholder item.
        if (actions.size() == 0) {
            addEmptyItem(menu);
            return;
        } else {
            if (numColumns != -1) {
                addGridItems(actions, numColumns, popupMenu);
            } else {
                addItems(actions, popupMenu);
            }
        }
        // Revalidate and repaint so that a popup which is already open lays out and shows the new
        // items.
        popupMenu.revalidate();
        popupMenu.repaint();
    }

    private static void clearMenu(JPopupMenu popupMenu) {
        for (int i = 0; i < popupMenu.getComponentCount(); i++) {
            Component c = popupMenu.getComponent(i);
            if (c instanceof JMenuItem) {
                // detach actions from menu items
                ((JMenuItem) c).setAction(null);
            }
        }
        popupMenu.removeAll();
    }

    /** add items in a grid layout */
    private static void addGridItems(List actions, int numColumns, JPopupMenu popupmenu) {
        GridBagLayout gridbag = new GridBagLayout();
        popupmenu.setLayout(gridbag);
        // Rows are the ceiling of items over columns: 9 actions in 4 columns give (9+3)/4 = 3
        // rows, and the items then fill only 3 columns.
        int numRows = (actions.size() + numColumns - 1) / numColumns;
        numColumns = (actions.size() + numRows - 1) / numRows;

        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 0.0D;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 0;
        gc.gridy = 0;

        for (int i = 0; i < actions.size(); i++) {
            Action action = (Action) actions.get(i);
            if (action != null) {
                JMenuItem item = createRadioItem(action);
                // The layout keeps its own copy of gc, so changing gc for the next item does not
                // move this one.
                gridbag.addLayoutComponent(item, gc);
                popupmenu.add(item);
            } else {
                // A null entry still takes an invisible item, so it holds its grid cell and the
                // later items keep their positions.
                JMenuItem item = new JMenuItem();
                item.setVisible(false);
                popupmenu.add(item);
            }
            // Weird counting is for row-column order
            if (gc.gridy < numRows - 1) {
                gc.gridy++;
            } else {
                gc.gridy = 0;
                gc.gridx++;
            }
        }
    }

    /** add items in list order, skipping null entries */
    private static void addItems(List actions, JPopupMenu popupmenu) {
        Iterator it = actions.iterator();
        while (it.hasNext()) {
            Action action = (Action) it.next();
            if (action != null) {
                popupmenu.add(createRadioItem(action));
            }
        }
    }

    private static JMenuItem createRadioItem(Action action) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
        ToggleButtonBinding.bind(item, action);

        return item;
    }

    private static void addEmptyItem(JMenu menu) {
        JMenuItem item = new JMenuItem(bundle.getString("emptyLabel"));
        item.setEnabled(false);
        menu.getPopupMenu().add(item);
    }

    /**
     * Sets each of the seven width and offset keys to null, so values left by the previous set of
     * items are not reused for the new ones.
     */
    private static void clearClientProperties(JPopupMenu popupMenu) {
        popupMenu.putClientProperty(maxArrowIconWidthKey, null);
        popupMenu.putClientProperty(maxCheckIconWidthKey, null);
        popupMenu.putClientProperty(maxIconWidthKey, null);
        popupMenu.putClientProperty(maxTextWidthKey, null);
        popupMenu.putClientProperty(maxAccWidthKey, null);
        popupMenu.putClientProperty(maxIconOffsetKey, null);
        popupMenu.putClientProperty(maxTextOffsetKey, null);
    }


}
