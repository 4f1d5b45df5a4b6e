/*
 * Describes the XML Schema negativeInteger property type, validating text as a Java int that is
 * strictly below zero.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVNegativeInteger extends CVType {
    public CVNegativeInteger(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVNegativeInteger(getContext());
    }

    public boolean valid(String value) {
        try {
            // Null, non-numeric and overflowing text fail during parsing; a parsed value then
            // passes only when negative, so "-1" is valid and "0" is not.
            int val = new Integer(value).intValue();
            return (val < 0);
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

    /**
     * Reported as non-generic, unlike the plain integer type.
     */
    public boolean isGeneric() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "negativeInteger");
    }

    public boolean isExternal() {
        return false;
    }

}
