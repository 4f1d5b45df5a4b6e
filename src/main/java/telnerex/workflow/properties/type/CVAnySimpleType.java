/*
 * Describes the XML Schema type anySimpleType for the properties editor. Every string passes
 * validation, so there is no invalid message; values map to Object, and the type is editable and
 * neither generic nor external.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVAnySimpleType extends CVType {

    public CVAnySimpleType(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        // A copy is a fresh instance built on the same context.
        return new CVAnySimpleType(getContext());
    }

    @Override
    public boolean valid( String value ) {
        return true;//any value is allowed
    }

    @Override
    public String getInvalidMessage() {
    	return null;//no restrictions
    }

    @Override
    public boolean isEditable() {
        return true;
    }
    
    @Override
    public Class getJavaType() {
    	return Object.class;
    }
    
    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName( XMLConstants.W3C_XML_SCHEMA_NS_URI, "anySimpleType" );
    }
}
