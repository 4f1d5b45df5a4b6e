package telnerex.workflow.cell;

import telnerex.msgs.App.XMLSchema;

import org.jdom2.Element;

/**
 * Base interface for configuring a Workflow component
 *
 */
public interface InputConfiguration {
	public void resetInputs();
	public Element getInputs();
	public XMLSchema getInputSchema();
}
