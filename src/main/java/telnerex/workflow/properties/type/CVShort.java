/*
 * Describes the XML Schema short property type, held as a Java Short and validated by parsing as a
 * short.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVShort extends CVType {
    public CVShort(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVShort(getContext());
    }

    public boolean valid(String value) {
        try {
            // Only -32768 to 32767 parse, so "40000" fails with NumberFormatException, as do null
            // and non-numeric text.
            new Short(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_ShortInteger.getI18n();
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return Short.class;
    }

    /**
     * Reported as generic, like the int and long types.
     */
    public boolean isGeneric() {
        return true;
    }

    public boolean isExternal() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "short");
    }    
}
