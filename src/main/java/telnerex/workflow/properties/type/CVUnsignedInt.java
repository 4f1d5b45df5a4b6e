/*
 * Describes the XML Schema unsignedInt property type, held as a Java Long and validated by parsing
 * as a long.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVUnsignedInt extends CVType {
    public CVUnsignedInt(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVUnsignedInt(getContext());
    }

    public boolean valid(String value) {
        try {
            // Accepts 0 to 4294967295, so "4294967295" passes, while "-1", "4294967296", null and
            // non-numeric text fail.
            long parsed = new Long(value).longValue();
            return parsed >= 0 && parsed <= 4294967295L;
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

    /**
     * Held as Long, matching the parse used in valid.
     */
    public Class getJavaType() {
        return Long.class;
    }

    public boolean isExternal() {
        return false;
    }
    
    public boolean isGeneric() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "unsignedInt");
    }

}
