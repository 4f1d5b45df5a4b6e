package telnerex.cte.common.schema;

import java.util.Calendar;
import java.util.Date;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import workflow.types.Binary;
import workflow.types.Time;

/**
 * The generic types a workflow value can have, each with the QName that names it in a schema and
 * the Java class the workflow engine uses for it. A type of the XML Schema language keeps its XSD
 * name; a type of the engine's own is named by the package and simple name of its class.
 */
public enum GenericTypes {
    STRING(xsd("string"), String.class),
    INTEGER(xsd("integer"), Integer.class),
    LONG(xsd("long"), Long.class),
    SHORT(xsd("short"), Short.class),
    FLOAT(xsd("float"), Float.class),
    DOUBLE(xsd("double"), Double.class),
    BOOLEAN(xsd("boolean"), Boolean.class),
    DATE(xsd("date"), Date.class),
    DATETIME(xsd("dateTime"), Calendar.class),
    TIME(xsd("time"), Time.class),
    XML(java(workflow.types.XML.class), workflow.types.XML.class),
    BINARY(java(Binary.class), Binary.class),
    FILE(java(workflow.types.File.class), workflow.types.File.class),
    ANYTYPE(xsd("anyType"), Object.class);

    private final QName name;
    private final Class<?> javaClass;

    GenericTypes(QName name, Class<?> javaClass) {
        this.name = name;
        this.javaClass = javaClass;
    }

    public QName getName() {
        return name;
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }

    private static QName xsd(String localPart) {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, localPart);
    }

    private static QName java(Class<?> c) {
        return new QName(c.getPackage().getName(), c.getSimpleName());
    }
}
