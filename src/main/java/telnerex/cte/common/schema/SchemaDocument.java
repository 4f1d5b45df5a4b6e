package telnerex.cte.common.schema;

import java.util.List;

import javax.xml.namespace.QName;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * One XSD document (an xs:schema element) of a type system: its global types can be looked up by
 * name, and global elements and complex types can be added to it. The document is kept as the
 * JDOM element itself, so what is added shows at once in getSchema().
 */
public class SchemaDocument {

    private final Element schema;
    private final SchemaTypeSystem typeSystem;
    private final String targetNamespace;

    /**
     * Wraps a parsed document.
     */
    SchemaDocument(Element schema, SchemaTypeSystem typeSystem) {
        this.schema = schema;
        this.typeSystem = typeSystem;
        String ns = schema.getAttributeValue("targetNamespace");
        this.targetNamespace = ns == null ? "" : ns;
    }

    /**
     * Starts an empty document with the given target namespace, bound to the prefix "tns".
     */
    SchemaDocument(String targetNamespace, SchemaTypeSystem typeSystem) {
        this.schema = new Element("schema", SchemaTypeSystem.XSD);
        this.typeSystem = typeSystem;
        this.targetNamespace = targetNamespace;
        schema.setAttribute("targetNamespace", targetNamespace);
        schema.addNamespaceDeclaration(Namespace.getNamespace("tns", targetNamespace));
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    /**
     * @return the xs:schema element of the document
     */
    public Element getSchema() {
        return schema;
    }

    /**
     * @return the global complex or simple type of that name, or null
     */
    public SchemaType getType(String name) {
        for (Element child : schema.getChildren()) {
            if (!SchemaTypeSystem.XSD.equals(child.getNamespace()) || !name.equals(child.getAttributeValue("name"))) {
                continue;
            }
            if (child.getName().equals("complexType")) {
                return new ComplexType(this, new QName(targetNamespace, name), child);
            }
            if (child.getName().equals("simpleType")) {
                return new SchemaType(this, new QName(targetNamespace, name), child);
            }
        }
        return null;
    }

    public SchemaElement addGlobalElement(String name) {
        Element element = new Element("element", SchemaTypeSystem.XSD);
        element.setAttribute("name", name);
        schema.addContent(element);
        return new SchemaElement(this, element);
    }

    public ComplexType addComplexType(String name) {
        Element type = new Element("complexType", SchemaTypeSystem.XSD);
        type.setAttribute("name", name);
        schema.addContent(type);
        return new ComplexType(this, new QName(targetNamespace, name), type);
    }

    /**
     * The type a QName stands for: a type of this document or of the type system when one defines
     * it, otherwise a reference by name alone (a built-in XSD type, or a type the workflow engine
     * knows by its Java class).
     */
    public SchemaType buildType(QName name) {
        SchemaType type = resolve(name);
        return type != null ? type : new SchemaType(this, name, null);
    }

    /**
     * Resolves a QName written in an attribute of the given element ("prefix:local").
     */
    SchemaType resolve(Element context, String qname) {
        int colon = qname.indexOf(':');
        String prefix = colon < 0 ? "" : qname.substring(0, colon);
        Namespace ns = context.getNamespace(prefix);
        QName name = new QName(ns == null ? "" : ns.getURI(), qname.substring(colon + 1));
        return buildType(name);
    }

    private SchemaType resolve(QName name) {
        if (name.getNamespaceURI().equals(targetNamespace)) {
            SchemaType type = getType(name.getLocalPart());
            if (type != null) {
                return type;
            }
        }
        return typeSystem.findType(name);
    }

    /**
     * The text that names a type in an attribute of this document, declaring a prefix for its
     * namespace on the xs:schema element when it has none yet.
     */
    String toText(QName name) {
        String uri = name.getNamespaceURI();
        if (uri.length() == 0) {
            return name.getLocalPart();
        }
        String prefix = null;
        if (schema.getNamespace().getURI().equals(uri)) {
            prefix = schema.getNamespacePrefix();
        } else {
            List<Namespace> declared = schema.getAdditionalNamespaces();
            for (Namespace ns : declared) {
                if (ns.getURI().equals(uri) && ns.getPrefix().length() > 0) {
                    prefix = ns.getPrefix();
                    break;
                }
            }
            if (prefix == null) {
                int i = 1;
                while (schema.getNamespace("ns" + i) != null) {
                    i++;
                }
                prefix = "ns" + i;
                schema.addNamespaceDeclaration(Namespace.getNamespace(prefix, uri));
            }
        }
        return prefix.length() == 0 ? name.getLocalPart() : prefix + ":" + name.getLocalPart();
    }
}
