/*
 * Describes the XML Schema dateTime property type used by the workflow property editor. It
 * validates text, turns stored node text into a display string in the user's date-and-time
 * pattern, and turns edited values back into the fixed XML pattern from getXMLFormat. fromString
 * is the shared parser: it tries the user pattern first, then reads all-digit text as seconds
 * since the epoch, then tries the schema's default formats. toPropertyValue and the dropdown
 * renderer both format its result and fall back to the raw text when parsing fails. fromValue
 * passes placeholder expressions through unparsed.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.common.workflow.WorkflowSchema;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.DateUtilities;
import telnerex.cte.util.ThreadSafeSimpleDateFormat;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVCellEditorSeperator;
import telnerex.workflow.properties.editors.CVDateCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.xml.namespace.QName;

public class CVDateTime extends CVType {

    /**
     * Parsers are built once, one for each entry in the schema's default date formats, in list
     * order, and all instances share them; valid tries them after the user pattern fails.
     */
    private static final List<ThreadSafeSimpleDateFormat> acceptableFormats = new ArrayList<ThreadSafeSimpleDateFormat>();

    static {
        for (String format : WorkflowSchema.DEFAULT_DATE_FORMATS) {
            acceptableFormats.add(new ThreadSafeSimpleDateFormat(format));
        }
    }

    public CVDateTime(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVDateTime(getContext());
    }

    @Override
    public boolean valid(String value) {

        // Null or empty text counts as valid, so an unset property is never flagged here.
        if (value == null || value.length() == 0) {
            return true;
        }

        // All-digit text is accepted without parsing, because fromString reads it as seconds since
        // the epoch.
        if (Util.isDigits(value)) {
            return true;
        }

        // Every exception from the user-pattern parse is swallowed, so the default formats still
        // get a try.
        try {
            getDefaultFormat().parse(value);
            return true;
        } catch (Exception e) {
            // DO NOTHING
        }

        // Returns true on the first format that parses; text that matches none of them falls
        // through to false.
        for (ThreadSafeSimpleDateFormat formater : acceptableFormats) {
            try {
                formater.parse(value);
                return true;
            } catch (ParseException e) {
                // NOTHING
            }
        }
        return false;
    }

    @Override
    public String getInvalidMessage() {
        // The localized invalid-date text is followed by each accepted pattern, and every piece is
        // trailed by ", ", so the message ends in a comma and a space.
        StringBuffer ret = new StringBuffer();

        ret.append(WorkflowStringBank.Invalid_Date.getI18n()).append(", ");
        for (String formatter : WorkflowSchema.DEFAULT_DATE_FORMATS) {
            ret.append(formatter).append(", ");
        }
        return ret.toString();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Calendar.class;
    }

    @Override
    public boolean isGeneric() {
        return true;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName("http://www.w3.org/2001/XMLSchema", "dateTime");
    }

    @Override
    public InputControlType getDefaultControlType() {
        return InputControlType.DATETIME_PICKER;
    }

    @Override
    public InputControlType[] getControlTypes(boolean isList) {
        // List-valued properties get no date picker, only the choice controls.
        if (isList) {
            return new InputControlType[]{InputControlType.DROPDOWN, InputControlType.RADIOBUTTON,
                    InputControlType.CHECKBOX, InputControlType.LISTBOX};
        }
        return new InputControlType[]{getDefaultControlType(), InputControlType.DROPDOWN,
                InputControlType.RADIOBUTTON, InputControlType.CHECKBOX, InputControlType.LISTBOX};
    }

    /**
     * Each call builds a new SimpleDateFormat from the user's current date-and-time pattern, so
     * every caller gets its own instance and a changed preference applies on the next call.
     */
    public DateFormat getDefaultFormat() {
        return new SimpleDateFormat(DateUtilities.instance().getUserSpecificDateAndTimeFormat());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        // A missing node is shown as an empty string.
        if (node == null) {
            return "";
        }
        String obj = node.getValue();
        // Null or empty node text is returned as it is.
        if (obj == null || obj.isEmpty()) {
            return node.getValue();
        }
        // If fromString returns null, formatting null throws IllegalArgumentException, which lands
        // in the catch, and the raw node text is shown instead.
        try {
            return getDefaultFormat().format(fromString(obj));
        } catch (Exception ex) {
        }
        return node.getValue();
    }

    /**
     * Parses dates or no so dates containing placeHolders are not parsed
     */
    @Override
    public Object fromValue(Object p) {
        // Null becomes an empty string.
        if (p == null) {
            return "";
        }
        // Date objects are written straight out in the XML pattern.
        if (p instanceof Date) {
            return new SimpleDateFormat(getXMLFormat()).format(p);
        }
        // Non-strings and blank strings go to the base-class conversion unchanged.
        if ((!(p instanceof String)) || p.toString().trim().isEmpty()) {
            return super.fromValue(p);
        }
        String p2 = (String) p;
        // Case-insensitive match for placeholder expressions: one of xpath:, java:, js:, jython:,
        // csdb: or an extra opening brace, then an opening brace, anything, and a closing of },
        // }}, }:java, }:js or }:jython. For example, "{{start}}" and "xpath:{/a/b}" are kept as
        // typed.
        if (p2.matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)")) {
            return super.fromValue(p);
        }
        // Other text is parsed by fromString and rewritten in the XML pattern. Text it cannot
        // parse gives null, and formatting null throws IllegalArgumentException to the caller.
        return new SimpleDateFormat(getXMLFormat()).format(fromString(p.toString()));
    }

    public Object fromString(String s) {
        // Empty text gives null; a null argument would throw on length().
        if (s.length() == 0) {
            return null;
        }
        try {
            return getDefaultFormat().parse(s);
        } catch (ParseException ex) {
            Object result;
            // Digits are read as seconds and scaled to milliseconds. For example, "60" becomes a
            // Date one minute after the epoch.
            if (Util.isDigits(s)) {
                try {
                    result = Long.valueOf(s);
                    // value is taken as seconds since the epoch
                    result = new Date(((Long) result).longValue() * 1000L);
                    return result;
                } catch (NumberFormatException ex1) {
                    ex1.printStackTrace();
                }
            }
            try {
                // The last attempt uses the schema's default formats; if it fails, the result is
                // null rather than an exception.
                result = Util.parseDate(s, WorkflowSchema.DEFAULT_DATE_FORMATS);
            } catch (ParseException ex1) {
                return null;
            }
            return result;
        }
    }

    /**
     * The date, a literal T, the 24-hour time and a numeric zone offset such as +0530.
     */
    public String getXMLFormat() {
        return "yyyy-MM-dd'T'HH:mm:ssZ";
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        // When the schema defines options, a combo editor lists them; otherwise a date picker in
        // the user pattern is used.
        if (row.getSchema().getOptions() != null && row.getSchema().getOptions().size() > 0) {
            CVDefaultCellEditor combo = new CVDefaultCellEditor(row, row.getSchemaTree(),
                    new CVDefaultCellEditorModel((List) row.getSchema().getOptions(), row.getOptionals()), getContext(),
                    row.getParentComponent());
            // The renderer shows each option in the user's date-and-time pattern.
            combo.getComboBox().setRenderer(new CVDateCellEditorRenderer(this));
            return combo;
        }
        CVDateCellEditor editor = new CVDateCellEditor(getDefaultFormat());
        // Time is shown along with the date, to match the dateTime type.
        editor.setTimeDisplayed(true);
        return (editor);
    }

    /**
     * Renders dropdown options for date properties. Separators become a JSeparator, non-blank
     * strings are parsed and shown in the user pattern, and everything else gets the default list
     * rendering.
     */
    class CVDateCellEditorRenderer extends DefaultListCellRenderer {

        private final CVDateTime dateTime;

        public CVDateCellEditorRenderer(CVDateTime type) {
            dateTime = type;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {

            if (value instanceof CVCellEditorSeperator) {
                return (new JSeparator());
            }
            // Non-strings and blank strings are rendered as they are.
            if (!(value instanceof String) || (value.toString().trim().isEmpty())) {
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
            // Text that does not parse, such as a placeholder expression, makes format throw, and
            // the catch shows the raw value instead.
            try {
                return super.getListCellRendererComponent(list, getDefaultFormat().format(fromString(value.toString())),
                        index, isSelected, cellHasFocus);
            } catch (Exception e) {
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }

        }
    }
}
