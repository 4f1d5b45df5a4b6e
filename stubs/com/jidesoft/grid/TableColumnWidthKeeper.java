/*
 * Stand-in for the commercial JIDE grid's TableColumnWidthKeeper: saves a table's column widths and
 * puts them back later.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

/**
 * Saves the column widths of a table and restores them from what was saved.
 */
public interface TableColumnWidthKeeper {

    Object saveTableColumnWidth(JTable table);

    void restoreTableColumnWidth(JTable table, Object settings);
}
