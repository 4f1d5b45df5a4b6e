package telnerex.cte.common.schema.util;

import telnerex.cte.common.schema.GenericTypes;
import telnerex.cte.common.schema.SchemaType;
import telnerex.cte.common.schema.SchemaTypeSystem;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ActivitySchema;

import java.io.StringReader;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;

import org.jdom2.Element;
import org.jdom2.Verifier;
import org.jdom2.input.SAXBuilder;

/**
 * Helpers on workflow schemas: finding, adding and removing children by name, copies under a new
 * name, checking a name, the schema and the type name of a Java class, and the activity schema
 * described by an XSD document.
 */
public class SchemaUtils {

    /**
     * @return the first child of that name, or null
     */
    public static XMLSchema getChild(XMLSchema schema, String name) {
        for (XMLSchema child : schema.getChildren()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Removes every child of that name.
     */
    public static void removeChild(XMLSchema schema, String name) {
        for (Iterator<XMLSchema> it = schema.getChildren().iterator(); it.hasNext();) {
            if (it.next().getName().equals(name)) {
                it.remove();
            }
        }
    }

    public static void addChild(XMLSchema parent, XMLSchema child) {
        parent.getChildren().add(child);
    }

    /**
     * Adds a child of the given name holding a value of the given class.
     */
    public static void addChild(XMLSchema parent, String name, Class<?> type) {
        XMLSchema child = getSchema(type);
        child.setName(name);
        parent.getChildren().add(child);
    }

    /**
     * @return a deep copy of the schema under another name
     */
    public static XMLSchema copySchema(XMLSchema schema, String name) {
        XMLSchema copy = new XMLSchema(schema);
        copy.setName(name);
        return copy;
    }

    /**
     * Whether the text can name a workflow value: an XML element name without a colon.
     */
    public static boolean isValidName(String name) {
        return Verifier.checkElementName(name) == null;
    }

    /**
     * The schema of a value of the given class, named after its type.
     */
    public static XMLSchema getSchema(Class<?> type) {
        XMLSchema schema = new XMLSchema();
        String qname = buildType(type);
        schema.setName(QName.valueOf(qname).getLocalPart());
        schema.setType(qname);
        schema.setClassName(type.getName());
        schema.setInputType(type.getName());
        return schema;
    }

    /**
     * The QName text ("{namespace}local") naming the type of a Java class: the generic type of the
     * class, the XSD duration or byte type, or else the package and simple name of the class.
     */
    public static String buildType(Class<?> type) {
        return buildType(type.getName());
    }

    /**
     * As buildType(Class), for a class known by its name.
     */
    static String buildType(String className) {
        for (GenericTypes generic : GenericTypes.values()) {
            if (generic.getJavaClass().getName().equals(className)) {
                return generic.getName().toString();
            }
        }
        if (className.equals(Duration.class.getName())) {
            return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "duration").toString();
        }
        if (className.equals(Byte.class.getName())) {
            return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "byte").toString();
        }
        int dot = className.lastIndexOf('.');
        return new QName(dot < 0 ? "" : className.substring(0, dot), className.substring(dot + 1)).toString();
    }

    /**
     * Reads the schema of an activity from the XSD document that defines it: the complex type
     * named after the activity, with its inputs and outputs elements.
     *
     * @param xsd the XSD document
     * @param activityName the name of the activity's complex type
     * @param sts the type system that resolves the types the document refers to
     * @throws Exception when the document cannot be read or has no such type
     */
    public static ActivitySchema getActivitySchema(String xsd, String activityName, SchemaTypeSystem sts) throws Exception {
        Element schema = new SAXBuilder().build(new StringReader(xsd)).getRootElement();
        SchemaType type = SchemaTypeSystem.parse(schema, sts).getType(activityName);
        if (type == null) {
            throw new Exception("The schema defines no type " + activityName);
        }
        return SchemaEncoder.encodeActivity(type);
    }
}
