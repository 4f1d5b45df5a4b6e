/*
 * Stand-in for the commercial JIDE grid's DefaultProperty: a Property that keeps its value itself.
 */
package com.jidesoft.grid;

/**
 * A property holding its own value; setting it fires a "value" property change.
 */
public class DefaultProperty extends Property {

    private Object value;

    public DefaultProperty() {
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        firePropertyChange("value", oldValue, value);
    }
}
