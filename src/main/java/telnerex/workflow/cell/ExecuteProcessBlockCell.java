/*
 * A step cell that runs a selected process block. It keeps its state in three JDOM elements: the
 * selected block name, the inputs and the outputs. getInputs and setInputs pack these under one
 * inputs element and unpack them again. Schemas are found by matching the selected name against
 * the process blocks that the owning process cell makes available, with StepCell's own schemas
 * used when nothing matches. The output schema is the selected block's process schema.
 */
package telnerex.workflow.cell;

import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.ExecuteProcessPane;
import telnerex.workflow.properties.panes.GeneralPane;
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

public class ExecuteProcessBlockCell  extends StepCell implements OutputComponent {
	private XMLSchema inputSchema = new XMLSchema();
	private Element selectedProcessBlock = new Element("processBlock");
	private Element inputs = new Element("inputs");

	private Element outputs = new Element("outputs");

	public ExecuteProcessBlockCell(Activity service) {
		super(service);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies the schema and all three elements, so a cloned cell edits its own JDOM trees and
		// does not share those of the original.
		ExecuteProcessBlockCell clone = (ExecuteProcessBlockCell) super.clone();
		clone.inputSchema = new XMLSchema(inputSchema);
		clone.selectedProcessBlock = selectedProcessBlock.clone();
		clone.inputs = inputs.clone();
		clone.outputs = outputs.clone();
		return clone;
	}
	
	@Override
	public Element getInputs() {
		// Packs clones, so callers can't change the cell's state through the result. The result is
		// an inputs element with the children inputs, processBlock and outputs, in that order.
		Element stashedValues = new Element("inputs");
		stashedValues.addContent(inputs.clone());
		stashedValues.addContent(selectedProcessBlock.clone());
		stashedValues.addContent(outputs.clone());		
		return stashedValues;
	}

	@Override
	public void setInputs(Element element) {
		// A null element leaves the current state as it is.
		if (element == null) {
			return;
		}
		// Each child is kept as found, still attached to the given element. A missing child is
		// replaced by an empty element of the same name, so later getText and clone calls never
		// meet null.
		selectedProcessBlock = element.getChild("processBlock");
		if(selectedProcessBlock == null) {
			selectedProcessBlock = new Element("processBlock");
		}
		
		inputs = element.getChild("inputs");
		if(inputs == null) {
			inputs = new Element("inputs");
		}
		
		outputs = element.getChild("outputs");		
		if(outputs == null) {
			outputs = new Element("outputs");
		}
	}
	
	@Override
	public XMLSchema getInputSchema() {
		// Linear search by unique name. An empty selection, or one that matches no block, falls
		// back to the inherited input schema.
		String selected = getSelectedProcessBlock();
		for(SuperProcessCell cell:getAvailableProcessBlocks()) {
			if(cell.getUniqueName().equals(selected)) {
				return cell.getInputSchema();
			}
		}
		return super.getInputSchema();
	}
	
	@Override
	public XMLSchema getOutputSchema() {
		return getProcessSchema();
	}
	
	public Element getSuperProcessInputs() {
		return inputs;
	}
	
	@Override
	public void resetInputs() {		
		// Clears only the inner inputs element; the selected block and the outputs stay.
		inputs.removeContent();
	}
	
	public void setSelectedProcessBlock(String name) {
		selectedProcessBlock.setText(name);
	}
	
	public String getSelectedProcessBlock() {
		return selectedProcessBlock.getText();
	}
	
	public List<SuperProcessCell> getAvailableProcessBlocks(){
		// Without an owning process cell there is nothing to choose from, so an empty list is
		// returned.
		if(getProcessCell()!=null) {
			return getProcessCell().getAvailableProcessBlocks(getParent());
		}
		return new ArrayList<SuperProcessCell>();
	}
	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graph, PropertyChangeListener listener, Component parent) {
		return new PropertyPane[] {
				new GeneralPane(this, graph, listener, parent),
				new ExecuteProcessPane(this, graph, listener, parent),
				new OutputsPane(this, graph, listener, parent), 
				new SystemPane(this, graph, listener, parent),
				new OnStartScriptPane(this, graph, listener, parent),
				new OnCompleteScriptPane(this, graph, listener, parent)
				};
	}
	
	@Override
	public ActivitySchema getDefinitionSchema() {
		ActivitySchema schema = new ActivitySchema();
		schema.setInputs(getInputSchema());
		schema.setOutputs(getOutputSchema());
		return schema;
	}
	
	@Override
	public void setDefinitionSchema(ActivitySchema schema) {
		// Only the input half of the schema is stored; the output schema always comes from the
		// selected block.
		inputSchema = schema.getInputs();
	}
	
	@Override
	public Element getOutputs() {
		return outputs;
	}

	@Override
	public void setOutputSchema(XMLSchema schema) {
	}
	
	@Override
	public XMLSchema getProcessSchema() {
		// Same search as getInputSchema, but it falls back to the inherited output schema.
		for(SuperProcessCell cell:getAvailableProcessBlocks()) {
			if(cell.getUniqueName().equals(getSelectedProcessBlock())) {
				return cell.getProcessSchema();
			}
		}
		return super.getOutputSchema();
	}
	
	
}
