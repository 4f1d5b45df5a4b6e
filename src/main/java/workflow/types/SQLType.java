package workflow.types;

/**
 * Type of an SQL query parameter.
 */
public enum SQLType {
    OBJECT, STRING, INTEGER, LONG, DOUBLE, BOOLEAN, DATE, TIMESTAMP
}
