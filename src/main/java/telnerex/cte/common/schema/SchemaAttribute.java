package telnerex.cte.common.schema;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.jdom2.Element;

/**
 * An xs:attribute of a complex type: its type, whether it is required (use="required"), its
 * default value and its annotation.
 */
public class SchemaAttribute {

    private final SchemaDocument document;
    private final Element attribute;

    SchemaAttribute(SchemaDocument document, Element attribute) {
        this.document = document;
        this.attribute = attribute;
    }

    public String getName() {
        return attribute.getAttributeValue("name");
    }

    /**
     * Names the attribute's type; an anonymous type cannot be named and leaves it untyped.
     */
    public void setType(SchemaType type) {
        if (type.getName() != null) {
            attribute.setAttribute("type", document.toText(type.getName()));
        } else {
            attribute.removeAttribute("type");
        }
    }

    /**
     * @return the named type, the anonymous simple type inside the attribute, or
     *         xs:anySimpleType when it has neither
     */
    public SchemaType getType() {
        String type = attribute.getAttributeValue("type");
        if (type != null) {
            return document.resolve(attribute, type);
        }
        Element simpleType = attribute.getChild("simpleType", SchemaTypeSystem.XSD);
        if (simpleType != null) {
            return new SchemaType(document, null, simpleType);
        }
        return document.buildType(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "anySimpleType"));
    }

    public void setRequired(boolean required) {
        if (required) {
            attribute.setAttribute("use", "required");
        } else {
            attribute.removeAttribute("use");
        }
    }

    public boolean isRequired() {
        return "required".equals(attribute.getAttributeValue("use"));
    }

    public void setDefaultValue(String value) {
        attribute.setAttribute("default", value);
    }

    /**
     * @return the default value, or null when there is none
     */
    public String getDefaultValue() {
        return attribute.getAttributeValue("default");
    }

    public SchemaAnnotation getAnnotation() {
        return new SchemaAnnotation(attribute);
    }
}
