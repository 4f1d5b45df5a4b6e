package workflow.types;

import java.util.Date;

/**
 * Simple type of a value an XPath activity gives out, with the Java class that stands for it.
 */
public enum SimpleType {
    String(java.lang.String.class),
    Integer(java.lang.Integer.class),
    Long(java.lang.Long.class),
    Double(java.lang.Double.class),
    Boolean(java.lang.Boolean.class),
    DateTime(Date.class),
    XML(XML.class);

    private final Class<?> javaClass;

    SimpleType(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }
}
