/*
 * Stand-in for the commercial JIDE grid's ContextSensitiveCellRenderer: a table cell renderer that
 * shows a value according to the class it is made for.
 */
package com.jidesoft.grid;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders values of one class: numbers right-aligned, dates and calendars in the default date
 * format, anything else as its text. getTableCellRendererComponent returns the renderer itself.
 */
public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer {

    private final Class<?> type;

    public ContextSensitiveCellRenderer(Class<?> type) {
        this.type = type;
        if (type != null && Number.class.isAssignableFrom(type)) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    @Override
    protected void setValue(Object value) {
        if (type != null && value instanceof Date && Date.class.isAssignableFrom(type)) {
            setText(DateFormat.getDateTimeInstance().format((Date) value));
        } else if (type != null && value instanceof Calendar && Calendar.class.isAssignableFrom(type)) {
            setText(DateFormat.getDateTimeInstance().format(((Calendar) value).getTime()));
        } else {
            super.setValue(value);
        }
    }
}
