/*
 * Describes the XML Schema nonPositiveInteger property type, validating text as a Java int that is
 * zero or below.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVNonPositiveInteger extends CVType {
    public CVNonPositiveInteger(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVNonPositiveInteger(getContext());
    }

    public boolean valid(String value) {
        try {
            // Null, non-numeric and overflowing text fail during parsing; after that "-5" and "0"
            // pass the range check and "1" fails it.
            int val = new Integer(value).intValue();
            return (val <= 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_NegativeInteger.getI18n();
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return Integer.class;
    }

    public boolean isExternal() {
        return false;
    }
    
    /**
     * Reported as non-generic, like the other bounded integer types.
     */
    public boolean isGeneric() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "nonPositiveInteger");
    }

}
