/*
 * Describes the XML Schema nonNegativeInteger property type, validating text as a Java int that is
 * zero or greater.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVNonNegativeInteger extends CVType {
    public CVNonNegativeInteger(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVNonNegativeInteger(getContext());
    }

    public boolean valid(String value) {
        try {
            // Null, non-numeric and out-of-int-range text fail during parsing; after that "0" and
            // "15" pass the range check and "-3" fails it.
            int val = new Integer(value).intValue();
            return (val >= 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_PositiveInteger.getI18n();
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return Integer.class;
    }

    /**
     * Reported as non-generic, like the other bounded integer types.
     */
    public boolean isGeneric() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "nonNegativeInteger");
    }

    public boolean isExternal() {
        return false;
    }
}
