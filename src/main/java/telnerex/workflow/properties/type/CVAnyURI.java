/*
 * Describes the XML Schema type anyURI. Values are held as String, and valid accepts any string
 * without checking URI syntax, so getInvalidMessage has nothing to report.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVAnyURI extends CVType { 
    
    public CVAnyURI( IContext context ) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVAnyURI(getContext());
    }

    @Override
    public boolean valid( String value ) {
        // With no syntax check, an empty string or text with spaces is accepted too.
        return true;//any value is allowed
    }

    @Override
    public String getInvalidMessage() {
    	return null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public Class getJavaType() {
        return String.class;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "anyURI");
    }
}
