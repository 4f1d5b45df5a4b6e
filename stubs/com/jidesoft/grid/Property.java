/*
 * Stand-in for the commercial JIDE grid's Property: one row of a property table, with a name, a
 * value that announces its changes as "value" property changes, and child properties shown under it.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * A named, typed value shown as a row of a property table: column 0 holds the display name and
 * column 1 the value. Child properties hang under it and show while it is expanded.
 */
public abstract class Property implements ExpandableRow, ExpandableCell {

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final List<Property> children = new ArrayList<>();

    private Property parent;

    private String name;

    private String displayName;

    private String description;

    private Class<?> type;

    private boolean editable = true;

    private boolean expanded = true;

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name shown in the table; the name itself until a display name is given.
     */
    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Column 0 holds the display name, column 1 the value.
     */
    public Object getValueAt(int column) {
        if (column == 0) {
            return getDisplayName();
        }
        if (column == 1) {
            return getValue();
        }
        return null;
    }

    /**
     * The value column has the property's type (Object when none is set); the other columns hold
     * text.
     */
    public Class<?> getCellClassAt(int column) {
        if (column == 1) {
            return type != null ? type : Object.class;
        }
        return String.class;
    }

    public ExpandableRow getParent() {
        return parent;
    }

    /**
     * The live list of child properties.
     */
    public List getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /**
     * Appends a child property and makes this property its parent.
     */
    public Object addChild(Object child) {
        Property property = (Property) child;
        property.parent = this;
        children.add(property);
        return property;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 0 for a property without parent, one more than its parent's otherwise.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
