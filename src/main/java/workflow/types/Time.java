package workflow.types;

/**
 * Type of a time-of-day value; the class names the type of such values in a schema.
 */
public class Time implements java.io.Serializable {
    public Time() {
    }
}
