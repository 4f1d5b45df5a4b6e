/*
 * Declares a public class that has no fields or methods.
 */
package telnerex.workflow.properties.comp;

public class SelectionTable {
}
