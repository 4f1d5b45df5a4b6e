/*
 * A process-block cell whose inputs and outputs are described by one editable schema, and whose
 * default input values live in a JDOM element. getInputSchema, getOutputSchema and
 * getDefinitionSchema all expose that same schema object, so a change made through the input
 * designer also shows up as the outputs. setInputs and getInputs pass the defaults through an
 * extra "inputs" wrapper element. getProcessSchema builds a separate schema from the outputs of
 * the direct child steps.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxICell;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputDesignerPane;
import telnerex.workflow.properties.panes.InputEditorPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class SuperProcessCell extends ProcessBlockCell implements StepInputDesignerComponent
{
	/**
	 * Starts empty and is named "inputs" by the constructor; setInputSchema and
	 * setDefinitionSchema replace it as a whole rather than editing it.
	 */
	protected XMLSchema dynamicSchema= new XMLSchema();
	private Element defaultValues = new Element("inputs");
	public SuperProcessCell(Activity activity)
	{
		super(activity);
		dynamicSchema.setName("inputs");
	}
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// The schema and the defaults are copied so that the clone and the original can be edited
		// independently.
		SuperProcessCell cell = (SuperProcessCell) super.clone();
		cell.dynamicSchema = new XMLSchema(this.dynamicSchema);
		cell.defaultValues = defaultValues.clone();
		return cell;
	}

	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor editor, PropertyChangeListener changeListener, Component parentComponent)
	{
		List<PropertyPane> result = new ArrayList<PropertyPane>();
		result.add(new GeneralPane(this, editor, changeListener, parentComponent));
		// The designer pane is used only when there is no change listener and the editor is not
		// debugging; otherwise the editor pane edits values in place.
		if(changeListener == null && !editor.isDebugging()){
			result.add(new InputDesignerPane(this, editor, changeListener, parentComponent));
		}else{
			result.add(new InputEditorPane(this, editor, changeListener, parentComponent));
		}
		result.add(new OutputsPane(this, editor, changeListener, parentComponent));
		result.add(new SystemPane(this, editor, changeListener, parentComponent));
		result.add(new OnStartScriptPane(this, editor, changeListener, parentComponent));
		result.add(new OnCompleteScriptPane(this, editor, changeListener, parentComponent));
		return result.toArray(new PropertyPane[0]);
	}
	
	@Override
	public XMLSchema getOutputSchema()
	{
		return dynamicSchema;
	}

	@Override
	public XMLSchema getInputSchema()
	{
		return dynamicSchema;
	}

	public XMLSchema getProcessSchema()
	{
		XMLSchema retVal = new XMLSchema();
		retVal.setName(this.getUniqueName());
		// Only direct children are scanned, nested process blocks are skipped, and children
		// without an output schema add nothing. For example, step children named a and b, each
		// with an output schema, yield a schema named after this cell that holds copies renamed a
		// and b.
		for(int i =0; i<this.getChildCount(); i++)
		{
			mxICell temp = this.getChildAt(i);
			if(temp instanceof StepCell)
			{
				if(temp instanceof ProcessBlockCell){
				}
				else
				{
					XMLSchema schema = ((StepCell)temp).getOutputSchema();
					if(schema != null)
					{
						retVal.getChildren().add(SchemaUtils.copySchema(schema,((StepCell)temp).getUniqueName()));
					}
				}
			}
		}
		return retVal;
	}
	@Override
	public void setInputs(Element inputs)
	{
		if(inputs==null)
		{
			return;
		}
		// The argument is the wrapper built by getInputs, so the defaults are its "inputs" child.
		// A wrapper without that child resets the defaults to an empty element, and a null
		// argument leaves them unchanged.
		defaultValues = inputs.getChild("inputs");
		if(defaultValues == null)
		{
			defaultValues = new Element("inputs");
		}
	}
	
	@Override
	public Element getInputs()
	{
		Element inputs = new Element("inputs");
		// A copy is added because the stored element may already have a parent, and in JDOM adding
		// an element that has a parent throws.
		inputs.addContent(defaultValues.clone());
		return inputs;
	}
	@Override
	public ActivitySchema getDefinitionSchema() {
		ActivitySchema schema = new ActivitySchema();
		schema.setInputs(dynamicSchema);
		// The outputs are a copy renamed "outputs", while the inputs entry is the live schema
		// object itself.
		schema.setOutputs(SchemaUtils.copySchema(dynamicSchema,"outputs"));
		return schema;
	}
	@Override
	public void setDefinitionSchema(ActivitySchema definitionSchema) {
		// Only the inputs part is kept, because getDefinitionSchema derives the outputs again on
		// each call.
		dynamicSchema = definitionSchema.getInputs();
	}
	@Override
	public void setInputSchema(XMLSchema dynamicSchema)
	{
		this.dynamicSchema = dynamicSchema;
	}
	
	@Override
	public Element getDefaultValues() {
		// Returns the stored element itself, not a copy, so callers edit the defaults directly.
		return defaultValues;
	}
	@Override
	public FormProperties getFormProperties() {
		return super.getFormProperties();
	}
	@Override
	public void setFormProperties(FormProperties formProperties) {
		super.setFormProperties(formProperties);
	}
}
