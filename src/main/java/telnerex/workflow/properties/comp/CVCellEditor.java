/*
 * Table cell editor that also accepts a value inserted through insertValue.
 */
package telnerex.workflow.properties.comp;

import javax.swing.table.TableCellEditor;

public interface CVCellEditor extends TableCellEditor {
    void insertValue(Object value);
}
