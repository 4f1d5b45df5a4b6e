/*
 * Describes the XML Schema token property type as a String-valued property that accepts every
 * input without checks.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVToken extends CVType {
    public CVToken(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVToken(getContext());
    }

    public boolean valid(String value) {
        // Every string passes, null included.
        return true;
    }

    public String getInvalidMessage() {
        // Returns null instead of a message.
        return null;
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return String.class;
    }

    public boolean isExternal() {
        return false;
    }
    
    public boolean isGeneric() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "token");
    }

}
