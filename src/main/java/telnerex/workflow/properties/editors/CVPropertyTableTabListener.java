package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.CVPropertyTable;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Moves the edit of a property grid along with Tab and Shift+Tab: while a value is being edited,
 * Tab ends the edit and starts editing the next editable value of the grid (Shift+Tab the
 * previous one), instead of moving the focus out of the grid.
 */
public class CVPropertyTableTabListener implements KeyEventDispatcher {

    public CVPropertyTableTabListener() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_TAB || e.isControlDown() || e.isAltDown()) {
            return false;
        }
        Component source = e.getComponent();
        CVPropertyTable table = (CVPropertyTable) SwingUtilities.getAncestorOfClass(CVPropertyTable.class, source);
        if (table == null || !table.isEditing()) {
            return false;
        }
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return true;
        }
        int step = e.isShiftDown() ? -1 : 1;
        int row = table.getEditingRow();
        if (!table.getCellEditor().stopCellEditing()) {
            return true;
        }
        int rows = table.getRowCount();
        for (int i = 1; i <= rows; i++) {
            int next = Math.floorMod(row + step * i, rows);
            if (table.isCellEditable(next, 1)) {
                table.changeSelection(next, 1, false, false);
                if (table.editCellAt(next, 1) && table.getEditorComponent() != null) {
                    table.getEditorComponent().requestFocusInWindow();
                }
                break;
            }
        }
        return true;
    }
}
