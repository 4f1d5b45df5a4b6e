/*
 * Declares an empty class, with no fields, constructors or methods.
 */
package telnerex.workflow.properties;

public class SchemaDesigner {
}
