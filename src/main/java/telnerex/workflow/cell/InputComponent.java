/*
 * Extends input configuration with what an editor needs for custom inputs: the owning and source
 * step cells, a property handler, an editor class name, a unique name, and a hook that adjusts the
 * root input row.
 */
package telnerex.workflow.cell;

import telnerex.workflow.properties.comp.PropertyHandler;
import telnerex.workflow.properties.comp.SchemaPropertyRow;

/**
 * Component that manages custom inputs.
 *
 */
public interface InputComponent extends InputConfiguration,WorkflowComponent {
	public StepCell getActivityCell();
	public StepCell[] getSourceComponents();
	public StepCell getSourceActivity();	
	public PropertyHandler getPropertyHandler();
	public String getEditorClass();
	public void configureInputs(SchemaPropertyRow inputRootRow);
	public String getUniqueName();
}
