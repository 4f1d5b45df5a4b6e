package telnerex.cte.common.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.jdom2.Element;

/**
 * An xs:complexType: a sequence of elements followed by attributes. Elements and attributes are
 * added in document order and read back from the sequence (or xs:all/xs:choice) of a parsed type.
 */
public class ComplexType extends SchemaType {

    private static final String[] GROUPS = {"sequence", "all", "choice"};

    ComplexType(SchemaDocument document, QName name, Element definition) {
        super(document, name, definition);
    }

    public SchemaElement addElement(String name) {
        Element group = getDefinition().getChild("sequence", SchemaTypeSystem.XSD);
        if (group == null) {
            group = new Element("sequence", SchemaTypeSystem.XSD);
            // The sequence goes after an annotation and before the attributes.
            Element annotation = getDefinition().getChild("annotation", SchemaTypeSystem.XSD);
            getDefinition().addContent(annotation == null ? 0 : getDefinition().indexOf(annotation) + 1, group);
        }
        Element element = new Element("element", SchemaTypeSystem.XSD);
        element.setAttribute("name", name);
        group.addContent(element);
        return new SchemaElement(getSchemaDocument(), element);
    }

    public SchemaAttribute addAttribute(String name) {
        Element attribute = new Element("attribute", SchemaTypeSystem.XSD);
        attribute.setAttribute("name", name);
        getDefinition().addContent(attribute);
        return new SchemaAttribute(getSchemaDocument(), attribute);
    }

    /**
     * @return the elements of the type's sequence, all or choice group, in document order
     */
    public List<SchemaElement> getElements() {
        List<SchemaElement> elements = new ArrayList<SchemaElement>();
        for (String groupName : GROUPS) {
            Element group = getDefinition().getChild(groupName, SchemaTypeSystem.XSD);
            if (group != null) {
                for (Element element : group.getChildren("element", SchemaTypeSystem.XSD)) {
                    elements.add(new SchemaElement(getSchemaDocument(), element));
                }
            }
        }
        return elements;
    }

    public List<SchemaAttribute> getAttributes() {
        List<SchemaAttribute> attributes = new ArrayList<SchemaAttribute>();
        for (Element attribute : getDefinition().getChildren("attribute", SchemaTypeSystem.XSD)) {
            attributes.add(new SchemaAttribute(getSchemaDocument(), attribute));
        }
        return attributes;
    }
}
