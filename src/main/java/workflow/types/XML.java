package workflow.types;

/**
 * Type of an XML value; the class names the type of such values in a schema.
 */
public class XML implements java.io.Serializable {
    public XML() {
    }
}
