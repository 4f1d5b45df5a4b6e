/*
 * Describes the XML Schema unsignedLong property type, held as a BigInteger so that values of any
 * size fit, and validated by parsing as one.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import java.math.BigInteger;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVUnsignedLong extends CVType {
    public CVUnsignedLong(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVUnsignedLong(getContext());
    }

    public boolean valid(String value) {
        try {
            // BigInteger parses base-10 integers of any length, so "18446744073709551615", beyond
            // the long range, passes, while "-1" and "18446744073709551616" fail. Letters or an
            // empty string throw NumberFormatException and return false.
            BigInteger parsed = new BigInteger(value);
            return parsed.signum() >= 0 && parsed.bitLength() <= 64;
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
        return java.math.BigInteger.class;
    }

    public boolean isExternal() {
        return false;
    }
    
    public boolean isGeneric() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "unsignedLong");
    }

}
