package telnerex.table;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the console's table models.
 */
public abstract class NTableModel extends AbstractTableModel {

    public NTableModel() {
    }

    /**
     * Tells the tables showing this model that all its rows may have changed.
     */
    public void refresh() {
        fireTableDataChanged();
    }
}
