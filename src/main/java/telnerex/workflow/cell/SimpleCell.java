/*
 * Cell for simple activities that adds no state to ActivityCell and only chooses its property
 * editors: general, system, and on-start and on-complete script panes.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * Step cell definition for simple activities.
 * 
 * 
 */
public class SimpleCell extends ActivityCell
{
	public SimpleCell(Activity processDefinition) {
		super(processDefinition);
	}

	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graphEditor, PropertyChangeListener model, Component focusComp)
	{
		// Each call builds new panes bound to this cell and to the given editor, model and focus
		// component, in the order listed.
		PropertyPane[] propPanes = new PropertyPane[] {
				new GeneralPane(this, graphEditor, model, focusComp),
				new SystemPane(this, graphEditor, model, focusComp),
				new OnStartScriptPane(this, graphEditor, model, focusComp),
				new OnCompleteScriptPane(this, graphEditor, model, focusComp) 
			};
		return propPanes;
	}
}
