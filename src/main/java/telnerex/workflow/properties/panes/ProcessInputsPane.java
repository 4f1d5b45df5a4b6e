/*
 * Edits a process's input values and schema in the Inputs tab. The customize button opens the
 * graph editor's dialog properties window for inputs, and business-logic processes are made
 * read-only. save copies the editor's XML into the cell's inputs element and stores root's schema;
 * getSchema returns root's current schema without saving, so a SchemaPane consumer can read
 * unsaved inputs. Debug values are the graph editor's workflow inputs and are editable.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.SchemaTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * Panel containing Inputs tab
 *
 */
public class ProcessInputsPane extends AbstractPropertiesPane implements SchemaPane {
    public ProcessInputsPane(ProcessCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent);
        editor.getPropertyPane().btnCustomize.setVisible(true);
        editor.getPropertyPane().btnCustomize.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            graphEditor.showDialogPropertiesWindow(WorkflowStringBank.Inputs.getI18n());
        }});
        // Runs after the customize button is wired, making the whole inputs tab read-only for
        // business-logic processes.
        editor.setEditable(!cell.isBusinessLogic());
    }

    public void refresh() {
        super.refresh();
        root.setPropertyCreationTitle(WorkflowStringBank.AddWorkflowInput.getI18n());
    }

    public String getTitle() {
        return WorkflowStringBank.Inputs.getI18n();
    }

    public boolean isAutoSelectable() {
        // Returns true, unlike every other pane here that defines this method.
        return true;
    }

    /**
     * Replaces the content of the existing inputs element with deep copies, then stores the edited
     * schema.
     */
    public void save() {
        ((ProcessCell)cell).getInputs().setContent(editor.getXml().cloneContent());
        ((ProcessCell)cell).setInputSchema(root.getSchema());
    }

    public XMLSchema getSchema() {
        return root.getSchema();
    }

    @Override
    public LinkDialogHandler getDialogHandler() {
        return null;
    }

    @Override
    public XMLSchema getInputSchema(WorkflowComponent component) {
        return ((ProcessCell)component).getInputSchema();
    }

    @Override
    public Element getInputElement(WorkflowComponent component) {
        return ((ProcessCell)component).getInputs();
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        return null;
    }

    @Override
    public boolean isDebugEditable() {
        // Debug workflow inputs can always be edited here, with no per-step check.
        return true;
    }

    @Override
    public Element getDebugElement() {
        return graphEditor.getDebugWorkflowInputs();
    }
}
