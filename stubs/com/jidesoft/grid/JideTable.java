/*
 * Stand-in for the commercial JIDE grid's JideTable: a JTable that can start cell editing on the
 * first click and whose Tab keys keep to the navigable cells of a NavigableModel.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * A JTable with two additions: with auto-start cell editing on, a single click in an editable cell
 * starts editing it; when the model is a NavigableModel with navigation on, Tab and Shift+Tab move
 * to the next or previous navigable cell only.
 */
public class JideTable extends JTable {

    private boolean autoStartCellEditing;

    public JideTable() {
        wrapTabAction("selectNextColumnCell", 1);
        wrapTabAction("selectPreviousColumnCell", -1);
    }

    public void setAutoStartCellEditing(boolean autoStartCellEditing) {
        this.autoStartCellEditing = autoStartCellEditing;
    }

    /**
     * With auto-start cell editing on, a mouse event starts the editor whatever its click count.
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (autoStartCellEditing && e instanceof MouseEvent) {
            return super.editCellAt(row, column, null);
        }
        return super.editCellAt(row, column, e);
    }

    private void wrapTabAction(String name, final int step) {
        final Action tableAction = getActionMap().get(name);
        getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (getModel() instanceof NavigableModel && ((NavigableModel) getModel()).isNavigationOn()) {
                    moveToNavigableCell(step);
                } else {
                    tableAction.actionPerformed(e);
                }
            }
        });
    }

    /**
     * Selects the first navigable cell after (step 1) or before (step -1) the lead cell, going
     * row by row and wrapping around the table.
     */
    private void moveToNavigableCell(int step) {
        int rows = getRowCount();
        int columns = getColumnCount();
        if (rows == 0 || columns == 0) {
            return;
        }
        if (isEditing() && !getCellEditor().stopCellEditing()) {
            return;
        }
        NavigableModel model = (NavigableModel) getModel();
        int row = Math.max(getSelectionModel().getLeadSelectionIndex(), 0);
        int column = Math.max(getColumnModel().getSelectionModel().getLeadSelectionIndex(), 0);
        int cell = row * columns + column;
        for (int i = 0; i < rows * columns; i++) {
            cell = Math.floorMod(cell + step, rows * columns);
            int r = cell / columns;
            int c = cell % columns;
            if (model.isNavigableAt(convertRowIndexToModel(r), convertColumnIndexToModel(c))) {
                changeSelection(r, c, false, false);
                return;
            }
        }
    }
}
