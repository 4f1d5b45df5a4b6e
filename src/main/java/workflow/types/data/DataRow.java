package workflow.types.data;

/**
 * Type of a row of data, such as a row an SQL query returns; the class names the type of such
 * values in a schema.
 */
public class DataRow implements java.io.Serializable {
    public DataRow() {
    }
}
