package telnerex.cte.common.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * The XSD documents known to the editor (the workflows' and activities' schemas the server hands
 * out), each kept by its target namespace. A type named in one document is looked up in the
 * document itself first and then here, so activity schemas can use the types of the others.
 */
public class SchemaTypeSystem {

    /**
     * Namespace of the XML Schema language itself; its types are the built-in types.
     */
    public static final Namespace XSD = Namespace.getNamespace("xs", XMLConstants.W3C_XML_SCHEMA_NS_URI);

    private final List<SchemaDocument> documents = new ArrayList<SchemaDocument>();

    /**
     * @param schemas the xs:schema elements of the documents
     */
    public SchemaTypeSystem(Element[] schemas) {
        for (Element schema : schemas) {
            documents.add(new SchemaDocument(schema, this));
        }
    }

    /**
     * Reads one more XSD document whose type references are resolved in itself and then in the
     * given type system. The document is not added to the type system.
     */
    public static SchemaDocument parse(Element schema, SchemaTypeSystem sts) {
        return new SchemaDocument(schema, sts);
    }

    /**
     * @return the first document whose target namespace is the given one, or null
     */
    public SchemaDocument getNamespace(String namespace) {
        for (SchemaDocument document : documents) {
            if (document.getTargetNamespace().equals(namespace)) {
                return document;
            }
        }
        return null;
    }

    /**
     * Starts a new, empty XSD document whose target namespace is the given name. Its references go
     * to this type system; the document itself is not added to it.
     */
    public SchemaDocument createSchema(String name) {
        return new SchemaDocument(name, this);
    }

    /**
     * Looks a global type up in every document of its namespace.
     *
     * @return the type, or null when no document defines it
     */
    SchemaType findType(QName name) {
        for (SchemaDocument document : documents) {
            if (document.getTargetNamespace().equals(name.getNamespaceURI())) {
                SchemaType type = document.getType(name.getLocalPart());
                if (type != null) {
                    return type;
                }
            }
        }
        return null;
    }
}
