package telnerex.cte.component.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A scrolling table of the console. Its rows can be sorted by a click on a column header unless sorting
 * is turned off; {@link #getUnsortedRow(int)} maps a shown row back to the row of the model.
 */
public class NTable extends JPanel {

    private final JTable table;

    public NTable(TableModel model) {
        super(new BorderLayout());
        table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    /**
     * @return the Swing table that shows the rows.
     */
    public JTable getActualTable() {
        return table;
    }

    public void setModel(TableModel model) {
        table.setModel(model);
    }

    public void setSelectionMode(int selectionMode) {
        table.setSelectionMode(selectionMode);
    }

    /**
     * Turns sorting by the column headers on or off; off shows the rows in the model's order.
     */
    public void setSorting(boolean sorting) {
        table.setAutoCreateRowSorter(sorting);
        if (!sorting) {
            table.setRowSorter(null);
        }
    }

    /**
     * @param viewRow a row as shown
     * @return the row of the model shown there, or -1 if no row is shown there.
     */
    public int getUnsortedRow(int viewRow) {
        if (viewRow < 0 || viewRow >= table.getRowCount()) {
            return -1;
        }
        return table.convertRowIndexToModel(viewRow);
    }
}
