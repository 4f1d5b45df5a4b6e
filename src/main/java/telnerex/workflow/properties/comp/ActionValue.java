/*
 * Single-method callback contract: an implementor runs its action when performAction is called.
 */
package telnerex.workflow.properties.comp;

public interface ActionValue {
    public void performAction();
}
