/*
 * Describes the XML Schema time property type, built on the date-time type. A value is accepted
 * when blank, when it is all digits, or when it parses as hours, minutes and seconds. The type
 * picks a time picker as its default control and formats display with the user's time pattern. It
 * edits with a dedicated time editor unless the schema supplies fixed options.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.DateUtilities;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.Util;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVTimeCellEditor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import workflow.types.Time;

public class CVTime extends CVDateTime {
    public CVTime(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVTime(getContext());
    }

    @Override
    public boolean isExternal() {
        return false;
    }
    
    @Override
    public boolean isGeneric() {
        return true;
    }

    @Override
	public boolean valid(String dateTimeStr) {
    	// Null and empty input skip every check and reach the final return true.
    	if ((dateTimeStr != null) && dateTimeStr.length() != 0) {

    	    // A plain number is accepted as is
    	    if (Util.isDigits(dateTimeStr)) {
    	        return true;
    	    }
    	    
    	    // Created per call because SimpleDateFormat keeps parse state and is not thread-safe.
    	    // "14:05:30" parses, while "2pm" throws ParseException and returns false.
    	    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    		try {
                format.parse(dateTimeStr);
                return true;
            } catch (ParseException e) {
            	e.printStackTrace();
            }
            return false;
        }
    	return true;
    }

    @Override
    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "time");
    }
    
    public Class getJavaType() {
        return Time.class;
    }
    
    @Override
    public InputControlType getDefaultControlType() {
    	return InputControlType.TIME_PICKER;
    }

    public String getXMLFormat() {
        // The trailing Z appends a numeric zone offset such as +0100 after the seconds.
        return "HH:mm:ssZ";
    }
	@Override
	public DateFormat getDefaultFormat() {
		// Built fresh on each call from the user-specific time pattern, so a change to that
		// setting applies to the next call.
		return new SimpleDateFormat(DateUtilities.instance().getUserSpecificTimeFormat());
	}

	@Override
	public CVCellEditor getEditor(SchemaPropertyRow parentRow) {
		// A non-null, non-empty option list keeps the inherited editor so the value is picked from
		// the options.
		if(parentRow.getSchema().getOptions() != null && parentRow.getSchema().getOptions().size() > 0){
			return super.getEditor(parentRow);
		}
		else
			return new CVTimeCellEditor();
	}
}
