/*
 * A popup interaction step that shows a message and offers actions. Its inputs XML is the
 * inherited inputs with the actions replaced from the current actions list. When no listener is
 * given, its property panes also include a form properties panel tied to the cell's unique name
 * and the workflow id.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.editors.FormPropertiesPanel;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputsPane;
import telnerex.workflow.properties.panes.InteractionActionPane;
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

public class PopupMessageCell extends InteractionCell {
    public PopupMessageCell (Activity activity) {
        super(activity);
    }
    public Element getInputs() {
        Element inputs = super.getInputs();
        // Existing actions children are removed first and the current list is appended after them,
        // so the result never holds both stale and current actions.
        inputs.removeChildren("actions");
        for (Element action : actions) {
            inputs.addContent(action.clone());
        }
        return inputs;
    }
    @Override
    public PropertyPane[] getProperyPanes (CVGraphEditor graphEditor, PropertyChangeListener listener, Component parent) {
        List<PropertyPane> pane = new ArrayList<>();
        pane.add(new GeneralPane(this, graphEditor, listener, parent));
        pane.add (new InputsPane(this, graphEditor, listener, parent));
        // The form properties panel is added only when the listener is null.
        if (listener == null) {
            FormPropertiesPanel formProp = new FormPropertiesPanel(this, graphEditor, false, listener, parent);
            pane.add (formProp);
            if (graphEditor.getWorkflow() != null) {
                // A blank or whitespace-only unique name is passed as null.
                String uniqueName = getUniqueName() == null || getUniqueName().trim().length() == 0 ? null : getUniqueName();
                formProp.setUNameAndWorkFlowId(uniqueName, graphEditor.getWorkflow().getWorkflowId(), graphEditor);
            }
        }
        pane.add (new InteractionActionPane(this, graphEditor, listener, parent));
        pane.add (new OutputsPane(this, graphEditor, listener, parent));
        pane.add (new SystemPane(this, graphEditor, listener, parent));
        pane.add (new OnStartScriptPane(this, graphEditor, listener, parent));
        pane.add (new OnCompleteScriptPane(this, graphEditor, listener, parent));
        return pane.toArray(new PropertyPane[0]);
    }
}
