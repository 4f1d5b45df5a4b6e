/*
 * Describes the XML Schema long property type, accepting any text that parses as a Java long and
 * reporting the integer-invalid message otherwise.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVLong extends CVType {
    public CVLong(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVLong(getContext());
    }

    public boolean valid(String value) {
        try {
            // Parsing rejects null, non-numeric text and values outside the long range, so
            // "9223372036854775808" fails while "-42" passes.
            new Long(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Integer.getI18n();
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return Long.class;
    }

    public boolean isGeneric() {
        return true;
    }

    public boolean isExternal() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "long");
    }
}
