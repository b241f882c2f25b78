/*
 * Presents a ListModel as a table whose rows are the list elements and whose column headings come
 * from a fixed array of names. A listener registered in the constructor turns each list data event
 * into the matching table row event, so table views refresh without extra wiring. Subclasses
 * supply the cell values and can read the element of a row through getRow.
 */
package beldetia.marvin.uif.util.swing;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Adapts a <code>ListModel</code> to a <code>TableModel</code>: every list
 * element is one row of the table, and list changes are forwarded as
 * table row events.
 *
 */
public abstract class AbstractTableAdapter extends AbstractTableModel implements TableModel {

    /**
     * Array of colum names.
     */
    private String[] columnNames;

    /**
     * Reference to the table's model.
     */
    private ListModel model;

    /**
     * Constructs a new <code>AbstractTableAdapter</code> without column names.
     *
     * @param model the model to adapt
     */
    public AbstractTableAdapter(ListModel model) {
        this(model, null);
    }

    /**
     * Constructs a new <code>AbstractTableAdapter</code>.
     *
     * @param model the model to adapt
     * @param columnNames <code>String</code> array with the column names
     */
    public AbstractTableAdapter(ListModel model, String[] columnNames) {
        this.model = model;
        // The names are cloned, so later changes to the caller's array do not alter the headings;
        // null stays null.
        this.columnNames = columnNames == null ? null : columnNames.clone();
        // The list model keeps a reference to this adapter through this listener from construction
        // on.
        model.addListDataListener(new ListChangeHandler());
    }

    public int getRowCount() {
        return model.getSize();
    }

    public int getColumnCount() {
        // The column count equals the number of names given at construction.
        return columnNames.length;
    }

    /**
     * Returns the column name.
     *
     * @param col the column index
     * @return <code>String</code> containing the column name
     */
    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Gets the list element shown in the given row.
     *
     * @param row the row index
     * @return the list element of the row
     */
    protected Object getRow(int row) {
        return model.getElementAt(row);
    }

    private class ListChangeHandler implements ListDataListener {

        public void contentsChanged(ListDataEvent e) {
            // List indices map one-to-one onto row indices; for example, a change to elements 2 to
            // 4 fires an update for rows 2 to 4.
            fireTableRowsUpdated(e.getIndex0(), e.getIndex1());
        }

        public void intervalAdded(ListDataEvent e) {
            // Insertions and removals use the same index range as the list event, so the table's
            // row count stays in step with getSize.
            fireTableRowsInserted(e.getIndex0(), e.getIndex1());
        }

        public void intervalRemoved(ListDataEvent e) {
            fireTableRowsDeleted(e.getIndex0(), e.getIndex1());
        }
    }
}
