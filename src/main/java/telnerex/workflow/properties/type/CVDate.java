/*
 * Narrows CVDateTime to the XML Schema date type. Values map to java.util.Date and show in a
 * calendar control. They are written in yyyy-MM-dd form and displayed in the user's long date
 * format.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.DateUtilities;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDateCellEditor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVDate extends CVDateTime
{
    public CVDate(IContext context)
    {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVDate(getContext());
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
    public QName getType()
    {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "date");
    }

    @Override
    public Class getJavaType() {
        return Date.class;
    }

    @Override
    public InputControlType getDefaultControlType()
    {
        return InputControlType.CALENDAR;
    }

    @Override
    public DateFormat getDefaultFormat()
    {
        // A new SimpleDateFormat is made on each call, so callers never share one formatter
        // instance.
        return new SimpleDateFormat(DateUtilities.instance().getUserSpecificLongDateFormat());
    }

    @Override
    public String getXMLFormat()
    {
        return "yyyy-MM-dd";
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow schema)
    {
        // When the schema defines options, the CVDateTime editor is used. Only without options is
        // a date editor built, using the display format, with time hidden.
        if (schema.getSchema().getOptions() != null && schema.getSchema().getOptions().size() > 0)
            return super.getEditor(schema);

        CVDateCellEditor dialog = new CVDateCellEditor(getDefaultFormat());
        dialog.setTimeDisplayed(false);
        return dialog;
    }
}
