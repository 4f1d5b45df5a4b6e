package telnerex.workflow.cell;

import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.FormProperties;

import org.jdom2.Element;

/**
 * WorkflowComponents with custom inputs.  Inputs are defined by building an XMLSchema
 *
 */
public interface InputDesignerComponent extends WorkflowComponent{	

	public XMLSchema getInputSchema();
	public void setInputSchema(XMLSchema inputSchema) ;
	public Element getDefaultValues();
	public FormProperties getFormProperties();
	public void setFormProperties(FormProperties formProperties);
}
