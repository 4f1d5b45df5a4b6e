/*
 * Stand-in for the commercial JIDE grid's Row: the values of one table row, column by column.
 */
package com.jidesoft.grid;

/**
 * One row of a tree table: its value and value class in each column.
 */
public interface Row {

    Object getValueAt(int column);

    Class<?> getCellClassAt(int column);
}
