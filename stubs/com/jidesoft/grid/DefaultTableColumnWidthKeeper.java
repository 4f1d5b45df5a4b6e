/*
 * Stand-in for the commercial JIDE grid's DefaultTableColumnWidthKeeper: keeps column widths as an
 * array of ints.
 */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Saves the widths of a table's columns as an int array, and restores them onto a table with the
 * same number of columns (anything else is left as it is).
 */
public class DefaultTableColumnWidthKeeper implements TableColumnWidthKeeper {

    public DefaultTableColumnWidthKeeper() {
    }

    @Override
    public Object saveTableColumnWidth(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        int[] widths = new int[columns.getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = columns.getColumn(i).getWidth();
        }
        return widths;
    }

    @Override
    public void restoreTableColumnWidth(JTable table, Object settings) {
        TableColumnModel columns = table.getColumnModel();
        if (!(settings instanceof int[]) || ((int[]) settings).length != columns.getColumnCount()) {
            return;
        }
        int[] widths = (int[]) settings;
        for (int i = 0; i < widths.length; i++) {
            columns.getColumn(i).setPreferredWidth(widths[i]);
            columns.getColumn(i).setWidth(widths[i]);
        }
    }
}
