/*
 * Declares one operation, clearInputs, for clearing a component's inputs.
 */
package telnerex.workflow.properties.panes;

public interface InputHandler
{
public void clearInputs();
}
