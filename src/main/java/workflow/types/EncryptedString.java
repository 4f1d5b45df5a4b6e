package workflow.types;

/**
 * Type of a value kept encrypted, such as a password; the class names the type of such values in a
 * schema.
 */
public class EncryptedString implements java.io.Serializable {
    public EncryptedString() {
    }
}
