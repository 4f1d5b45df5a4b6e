/*
 * Stand-in for the commercial JIDE grid's PropertyTableModel: a table model over a list of
 * properties whose rows are the properties and, under each expanded one, its children.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a property list with a name and a value column. The rows are the visible
 * properties in tree order; refresh() rebuilds them after properties are added, removed, expanded
 * or collapsed.
 */
public class PropertyTableModel extends AbstractTableModel {

    private final List properties;

    private final List<Property> rows = new ArrayList<>();

    private final List<Integer> depths = new ArrayList<>();

    public PropertyTableModel(List properties) {
        this.properties = properties;
        buildRows();
    }

    /**
     * Rebuilds the rows. The stand-in keeps the properties in the order of the list: the order the
     * code asks for (2, unsorted), and the default one's too, as no property has a category.
     */
    public void setOrder(int order) {
        refresh();
    }

    /**
     * Rebuilds the rows from the property list and tells the table.
     */
    public void refresh() {
        buildRows();
        fireTableDataChanged();
    }

    private void buildRows() {
        rows.clear();
        depths.clear();
        addRows(properties, 0);
    }

    private void addRows(List list, int depth) {
        for (Object o : list) {
            Property property = (Property) o;
            rows.add(property);
            depths.add(depth);
            if (property.isExpanded() && property.hasChildren()) {
                addRows(property.getChildren(), depth + 1);
            }
        }
    }

    /**
     * The property shown in the given row, or null when there is no such row.
     */
    public Property getRowAt(int row) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        return rows.get(row);
    }

    /**
     * How deep the row's property lies under the listed properties (0 for a listed one).
     */
    int getDepthAt(int row) {
        return depths.get(row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Name" : "Value";
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getRowAt(row).getValueAt(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1 && getRowAt(row).isEditable();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 1) {
            getRowAt(row).setValue(value);
            fireTableRowsUpdated(row, row);
        }
    }
}
