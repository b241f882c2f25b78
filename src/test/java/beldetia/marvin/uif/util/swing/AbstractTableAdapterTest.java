/*
 * Checks that AbstractTableAdapter turns list model events into table model events with the same
 * row range, and that the table's row count follows the list.
 */
package beldetia.marvin.uif.util.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

class AbstractTableAdapterTest {

    @Test
    void listEventsBecomeRowEvents() {
        DefaultListModel<String> list = new DefaultListModel<>();
        AbstractTableAdapter table = new AbstractTableAdapter(list, new String[] {"A"}) {
            public Object getValueAt(int row, int col) {
                return getRow(row);
            }
        };
        List<String> events = new ArrayList<>();
        table.addTableModelListener(e -> events.add(e.getType() + " " + e.getFirstRow() + "-" + e.getLastRow()));
        list.addElement("a");
        list.addElement("b");
        list.set(1, "c");
        list.remove(0);
        // Types use TableModelEvent's INSERT 1, UPDATE 0 and DELETE -1: adding "a" at 0, adding
        // "b" at 1, setting row 1, then removing row 0.
        assertEquals(List.of("1 0-0", "1 1-1", "0 1-1", "-1 0-0"), events);
        assertEquals(1, table.getRowCount());
        // Once "a" is removed, the remaining element "c" moves to row 0.
        assertEquals("c", table.getValueAt(0, 0));
    }
}
