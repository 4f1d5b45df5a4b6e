/*
 * Step cell for the end of a workflow, overriding only the set of property panes the editor shows
 * for it.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.AssignOutputsPane;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputsPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public class WorkflowEndCell extends StepCell {

   public WorkflowEndCell(Activity activity) {
      super(activity);
   }

   @Override
   public PropertyPane[] getProperyPanes(CVGraphEditor editor, PropertyChangeListener listener , Component parent) {
      // Each call builds a new array of fresh panes in this order: general, inputs, assign
      // outputs, system, start script, complete script. Every pane receives this cell, the editor,
      // the listener and the parent component.
      return new PropertyPane[]{
         new GeneralPane(this , editor , listener , parent),
         new InputsPane(this , editor , listener ,parent),
         new AssignOutputsPane(this , editor , listener , parent),
         new SystemPane(this , editor , listener , parent),
         new OnStartScriptPane(this , editor, listener, parent),
         new OnCompleteScriptPane(this , editor, listener , parent)
      };
   }
}
