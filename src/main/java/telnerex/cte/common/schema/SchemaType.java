package telnerex.cte.common.schema;

import javax.xml.namespace.QName;

import org.jdom2.Element;

/**
 * A type of an XSD document: a built-in XSD type or a type known by its name alone (then it has
 * no definition), a simple type, or, as the subclass ComplexType, a type made of elements and
 * attributes. An anonymous type has no name.
 */
public class SchemaType {

    private final SchemaDocument document;
    private final QName name;
    private final Element definition;

    SchemaType(SchemaDocument document, QName name, Element definition) {
        this.document = document;
        this.name = name;
        this.definition = definition;
    }

    /**
     * @return the QName of the type, or null for an anonymous type
     */
    public QName getName() {
        return name;
    }

    /**
     * @return the document that defines or refers to the type
     */
    public SchemaDocument getSchemaDocument() {
        return document;
    }

    /**
     * Whether a document defines the type; a built-in XSD type, or a type the workflow engine knows
     * by its Java class, is known by its name only.
     */
    public boolean isDefined() {
        return definition != null;
    }

    /**
     * @return the xs:complexType or xs:simpleType element, or null for a type known by name only
     */
    Element getDefinition() {
        return definition;
    }
}
