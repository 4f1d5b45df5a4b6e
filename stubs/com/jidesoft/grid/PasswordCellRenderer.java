/*
 * Stand-in for the commercial JIDE grid's PasswordCellRenderer: a table cell renderer that hides
 * the text it shows.
 */
package com.jidesoft.grid;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a value as one '*' per character of its text.
 */
public class PasswordCellRenderer extends DefaultTableCellRenderer {

    public PasswordCellRenderer() {
    }

    @Override
    protected void setValue(Object value) {
        setText(value == null ? "" : "*".repeat(value.toString().length()));
    }
}
