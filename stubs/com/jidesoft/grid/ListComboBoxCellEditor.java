/*
 * Stand-in for the commercial JIDE grid's ListComboBoxCellEditor: a table cell editor that picks
 * the value from a fixed list.
 */
package com.jidesoft.grid;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor offering the given values in a combo box.
 */
public class ListComboBoxCellEditor extends DefaultCellEditor {

    public ListComboBoxCellEditor(Object[] values) {
        super(new JComboBox<Object>(values));
    }
}
