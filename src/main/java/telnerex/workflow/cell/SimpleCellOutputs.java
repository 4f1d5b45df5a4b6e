/*
 * Simple activity cell that also owns an editable output schema, which is exposed through the
 * OutputComponent methods and edited in an output-editor pane. The schema starts empty and named
 * "outputs" and is deep-copied on clone. It is replaced by a copy of the process cell's output
 * schema when a unique name is assigned inside a business-logic process.
 */
package telnerex.workflow.cell;

import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputEditorPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * Simple activity cell that also carries an output schema.
 * 
 *
 */

public class SimpleCellOutputs extends ActivityCell implements OutputComponent
{
	private XMLSchema outputSchema;

	public SimpleCellOutputs(Activity processDefinition)
	{
		super(processDefinition);
		outputSchema = new XMLSchema();
		outputSchema.setName("outputs");
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		SimpleCellOutputs clone = (SimpleCellOutputs) super.clone();
		// The copy constructor keeps the clone's schema edits separate from the original's.
		clone.outputSchema = new XMLSchema(outputSchema);
		return clone;
	}
	
	@Override
	public void setNextUniqueName()
	{
		super.setNextUniqueName();
		// Only business-logic processes seed the schema here; in any other process the current
		// schema is kept.
		if (getProcessCell().isBusinessLogic())
			outputSchema = new XMLSchema(getProcessCell().getOutputSchema());
	}
	
	@Override
    public PropertyPane[] getProperyPanes(CVGraphEditor graphEditor, PropertyChangeListener model, Component focusComp)
    {
		return new PropertyPane[] {
				new GeneralPane(this, graphEditor, model, focusComp),
				new SystemPane(this, graphEditor, model, focusComp),
				new OutputEditorPane(this, graphEditor, model, focusComp),
				new OnStartScriptPane(this, graphEditor, model, focusComp),
				new OnCompleteScriptPane(this, graphEditor, model, focusComp) 
			};
    }
	
	// OutputComponent interface method implementations
	@Override
	public Element getOutputs()
	{
		// Outputs are the same element that the inherited getInputs returns; this class keeps no
		// separate outputs element.
		return getInputs();
	}

	@Override
	public XMLSchema getOutputSchema()
	{
		return outputSchema;
	}

	@Override
	public void setOutputSchema(XMLSchema outputSchema)
	{
		this.outputSchema = outputSchema;
	}
	
	@Override
	public XMLSchema getProcessSchema()
	{
		return null;
	}
	
	@Override
	public ActivitySchema getDefinitionSchema()
	{
		ActivitySchema schema = new ActivitySchema();
		schema.setInputs(null);
		// The name is reset on every call because setOutputSchema and setDefinitionSchema can
		// install a schema with any name. This renames the held schema itself, not a copy.
		outputSchema.setName("outputs");
		schema.setOutputs(outputSchema);
		return schema;
	}
	
	@Override
	public void setDefinitionSchema(ActivitySchema schema)
	{
		outputSchema = schema.getOutputs();
	}
}
