/*
 * Combines InputDesignerComponent and InputComponent into one type, adding no members of its own.
 */
package telnerex.workflow.cell;

public abstract interface StepInputDesignerComponent extends InputDesignerComponent, InputComponent {

}
