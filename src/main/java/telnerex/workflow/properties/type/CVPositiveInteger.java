/*
 * Describes the XML Schema positiveInteger property type, validating text as a Java int strictly
 * above zero.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVPositiveInteger extends CVType {
    public CVPositiveInteger(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVPositiveInteger(getContext());
    }

    public boolean valid(String value) {
        try {
            // Null, non-numeric and overflowing text fail during parsing; after that "1" passes
            // the range check while "0" and "-1" fail it.
            int val = new Integer(value).intValue();
            return val > 0;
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

    public boolean isExternal() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "positiveInteger");
    }
}
