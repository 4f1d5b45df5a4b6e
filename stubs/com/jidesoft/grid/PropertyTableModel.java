/*
 * Stand-in for the commercial JIDE grid's PropertyTableModel: a table model over a list of
 * properties whose rows are the properties and, under each expanded one, its children.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a property list with a name and a value column. The rows are the visible
 * properties in tree order; refresh() rebuilds them after properties are added, removed, expanded
 * or collapsed.
 */
public class PropertyTableModel extends AbstractTableModel {

    /** Properties grouped by category, the groups in the order their first property comes. */
    public static final int ORDER_CATEGORIZED = 0;

    /** Properties sorted by display name. */
    public static final int ORDER_SORTED = 1;

    /** Properties in the order of the list. */
    public static final int ORDER_UNSORTED = 2;

    private final List properties;

    private final List<Property> rows = new ArrayList<>();

    private final List<Integer> depths = new ArrayList<>();

    private int order = ORDER_CATEGORIZED;

    public PropertyTableModel(List properties) {
        this.properties = properties;
        buildRows();
    }

    /**
     * Sets the order of the properties (and of the children under each one) and rebuilds the rows.
     */
    public void setOrder(int order) {
        this.order = order;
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
        for (Property property : ordered(list)) {
            rows.add(property);
            depths.add(depth);
            if (property.isExpanded() && property.hasChildren()) {
                addRows(property.getChildren(), depth + 1);
            }
        }
    }

    private List<Property> ordered(List list) {
        List<Property> result = new ArrayList<>();
        for (Object o : list) {
            result.add((Property) o);
        }
        if (order == ORDER_SORTED) {
            result.sort(Comparator.comparing(Property::getDisplayName,
                    Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)));
        } else if (order == ORDER_CATEGORIZED) {
            List<String> categories = new ArrayList<>();
            for (Property property : result) {
                if (!categories.contains(property.getCategory())) {
                    categories.add(property.getCategory());
                }
            }
            result.sort(Comparator.comparingInt(p -> categories.indexOf(p.getCategory())));
        }
        return result;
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
