/*
 * A step cell for SQL that keeps its parameters as a separate list of parameters elements next to
 * the inherited inputs. setInputs hands the element to StepCell and then copies its parameters
 * children into the list. getInputs swaps the parameters children of the inputs element for clones
 * of the list before returning it. Debug outputs are reported as not editable.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputsPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SQLParameterPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class GenericSqlCell extends StepCell implements SQLParameterComponent{
	

	private List<Element> parameters = new ArrayList<Element>();

	public GenericSqlCell(Activity service) {
		super(service);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		GenericSqlCell clone = (GenericSqlCell) super.clone();
		// A new list of cloned elements, so editing one cell's parameters does not reach the other
		// cell.
		clone.parameters = new ArrayList<Element>();
		for(Element e:parameters) {
			clone.parameters.add(e.clone());
		}
		return clone;
	}
	
	@Override
	public Element getInputs() {
		// Removing the old children first stops repeated calls from piling up duplicate parameters
		// children.
		inputs.removeChildren("parameters");		
		for(Element param:parameters) {
			inputs.addContent(param.clone());
		}
		return inputs;
	}
	

	@Override
	public void setInputs(Element element) {
		super.setInputs(element);
		parameters = buildParameters(element);
	}
	
	@Override
	public List<Element> buildParameters(Element element) {
		// Takes only direct children named parameters. Each one is cloned, so the list is detached
		// from the given element.
		List<Element> sql = element.getChildren("parameters");
		List<Element> clone = new ArrayList<Element>();
		if(sql!=null && sql.size()>0) {
			for(Element param:sql) {
				clone.add(param.clone());
			}
		}
		return clone;
	}
	
	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graph, PropertyChangeListener listener, Component parent) {
		return new PropertyPane[] {
				new GeneralPane(this, graph, listener, parent),
				new InputsPane(this, graph, listener, parent),
				new SQLParameterPane(this, graph, listener, parent),				
				new OutputsPane(this, graph, listener, parent), 
				new SystemPane(this, graph, listener, parent),
				new OnStartScriptPane(this, graph, listener, parent),
				new OnCompleteScriptPane(this, graph, listener, parent)
				};
	}

	@Override
	public List<Element> getParameters() {
		// Returns the live list, so changes made through it show up in the next getInputs.
		return parameters;
	}
	
	

	@Override
	public boolean isDebugOutputsEditable() {
		return false;
	}
	
}
