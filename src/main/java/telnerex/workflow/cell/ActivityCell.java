/*
 * A step cell for activities whose property editor has six panes: general, inputs, outputs,
 * system, and the start and completion scripts. The three constructors only pass the activity,
 * with optional geometry and style, up to StepCell.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputsPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public class ActivityCell extends StepCell{	
	public ActivityCell(Activity service) {
		super(service);
	}

	public ActivityCell(Activity service, String style) {
		super(service, style);
	}

	public ActivityCell(Activity service, mxGeometry geometry, String style) {
		super(service, geometry, style);
	}	
	
	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graph, PropertyChangeListener listener,
			Component parent) {
		// Each call builds new pane instances bound to this cell, the graph editor, the change
		// listener and the parent component.
		return new PropertyPane[] {
				new GeneralPane(this, graph, listener, parent),
				new InputsPane(this, graph, listener, parent),
				new OutputsPane(this, graph, listener, parent),
				new SystemPane(this, graph, listener, parent),
				new OnStartScriptPane(this, graph, listener, parent),
				new OnCompleteScriptPane(this, graph, listener, parent),
				};
	}	
}
