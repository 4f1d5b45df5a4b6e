/*
 * Describes the XML Schema unsignedByte property type, held as a Java Short and validated by
 * parsing as a short.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVUnsignedByte extends CVType {
    public CVUnsignedByte(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVUnsignedByte(getContext());
    }

    public boolean valid(String value) {
        try {
            // Text must parse as a short and lie within 0 to 255; "40000", null and
            // non-numeric text fail with NumberFormatException.
            short parsed = new Short(value).shortValue();
            return parsed >= 0 && parsed <= 255;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Byte.getI18n();
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Held as Short, matching the parse used in valid.
     */
    public Class getJavaType() {
        return Short.class;
    }

    public boolean isExternal() {
        return false;
    }
    
    public boolean isGeneric() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "unsignedByte");
    }

}
