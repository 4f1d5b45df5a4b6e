/*
 * Empty marker interface; it declares no methods for implementers.
 */
package telnerex.workflow.properties.comp;

public interface PopupValue {
}
