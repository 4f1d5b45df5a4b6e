package telnerex.cte.common.schema;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.jdom2.Element;

/**
 * An xs:element of a document: its type (named, or an anonymous complex type inside it), whether
 * it is required (minOccurs) or a list (maxOccurs), its default value and its annotation.
 */
public class SchemaElement {

    private final SchemaDocument document;
    private final Element element;

    SchemaElement(SchemaDocument document, Element element) {
        this.document = document;
        this.element = element;
    }

    public SchemaDocument getSchemaDocument() {
        return document;
    }

    public String getName() {
        return element.getAttributeValue("name");
    }

    /**
     * Names the element's type; an anonymous type cannot be named and leaves the element untyped.
     */
    public void setType(SchemaType type) {
        if (type.getName() != null) {
            element.setAttribute("type", document.toText(type.getName()));
        } else {
            element.removeAttribute("type");
        }
    }

    /**
     * @return the named type, the anonymous type inside the element, or xs:anyType when it has
     *         neither
     */
    public SchemaType getType() {
        String type = element.getAttributeValue("type");
        if (type != null) {
            return document.resolve(element, type);
        }
        Element complexType = element.getChild("complexType", SchemaTypeSystem.XSD);
        if (complexType != null) {
            return new ComplexType(document, null, complexType);
        }
        Element simpleType = element.getChild("simpleType", SchemaTypeSystem.XSD);
        if (simpleType != null) {
            return new SchemaType(document, null, simpleType);
        }
        return document.buildType(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "anyType"));
    }

    /**
     * Adds an anonymous complex type to the element (after its annotation).
     */
    public ComplexType createComplexType() {
        Element type = new Element("complexType", SchemaTypeSystem.XSD);
        element.removeAttribute("type");
        Element annotation = element.getChild("annotation", SchemaTypeSystem.XSD);
        element.addContent(annotation == null ? 0 : element.indexOf(annotation) + 1, type);
        return new ComplexType(document, null, type);
    }

    /**
     * A required element occurs at least once; an optional one has minOccurs="0".
     */
    public void setRequired(boolean required) {
        if (required) {
            element.removeAttribute("minOccurs");
        } else {
            element.setAttribute("minOccurs", "0");
        }
    }

    public boolean isRequired() {
        return !"0".equals(element.getAttributeValue("minOccurs"));
    }

    /**
     * A list element may occur any number of times (maxOccurs="unbounded").
     */
    public void setList(boolean list) {
        if (list) {
            element.setAttribute("maxOccurs", "unbounded");
        } else {
            element.removeAttribute("maxOccurs");
        }
    }

    public boolean isList() {
        String max = element.getAttributeValue("maxOccurs");
        return max != null && (max.equals("unbounded") || Integer.parseInt(max) > 1);
    }

    public void setDefaultValue(String value) {
        element.setAttribute("default", value);
    }

    /**
     * @return the default value, or null when there is none
     */
    public String getDefaultValue() {
        return element.getAttributeValue("default");
    }

    public SchemaAnnotation getAnnotation() {
        return new SchemaAnnotation(element);
    }
}
