/*
 * Describes the XML Schema normalizedString property type as a String-valued property that accepts
 * every input without checks.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVNormalizedString extends CVType {
    public CVNormalizedString(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVNormalizedString(getContext());
    }

    /**
     * No whitespace normalization or check is done here; every string, null included, passes.
     */
    public boolean valid(String value) {
        return true;
    }

    /**
     * Returns null instead of a message.
     */
    public String getInvalidMessage() {
        return null;
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return String.class;
    }

    public boolean isGeneric() {
        return false;
    }

    public boolean isExternal() {
        return false;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "normalizedString");
    }

}
