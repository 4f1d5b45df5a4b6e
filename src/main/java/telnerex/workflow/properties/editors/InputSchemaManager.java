/*
 * Declares an empty class with no fields or methods.
 */
package telnerex.workflow.properties.editors;

public class InputSchemaManager {

}
