/*
 * Edits the output values of an OutputComponent: the inherited editor holds the XML values, root
 * holds the schema, and save copies both back onto the component. Editing is off while the graph
 * editor is debugging, and for process cells also when the process is business logic. The link
 * dialog offers a tree built from the process schema when one exists, otherwise from the
 * component's inputs. Debug values come from the debug message's workflow outputs and cannot be
 * edited.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InputComponent;
import telnerex.workflow.cell.OutputComponent;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * Panel containing Edit Output Dialog
 *
 */
public class OutputEditorPane extends AbstractPropertiesPane {
    public OutputEditorPane(OutputComponent cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent);
        editor.setEditable(!graphEditor.isDebugging());
        if (cell instanceof ProcessCell) {
            // For process cells this second call replaces the first, so a business-logic process
            // stays read-only even when not debugging.
            editor.setEditable(!graphEditor.isDebugging() && !cell.getProcessCell().isBusinessLogic());
        }
    }

    public void refresh() {
        super.refresh();
        // Gives the action that creates a new output property its localized label on the schema
        // root.
        root.setPropertyCreationTitle(WorkflowStringBank.AddWorkflowOutput.getI18n());
    }

    public String getTitle() {
        return WorkflowStringBank.Outputs.getI18n();
    }

    /**
     * Replaces the content of the cell's existing outputs element with a deep copy of the editor's
     * XML, so later editor changes do not reach the cell until the next save, then stores root's
     * schema.
     */
    public void save() {
        ((OutputComponent)cell).getOutputs().setContent(editor.getXml().cloneContent());
        ((OutputComponent)cell).setOutputSchema(root.getSchema());
    }

    @Override
    public LinkDialogHandler getDialogHandler() {
        return new LinkDialogHandler() {
            public ExpressionValue showLinkDialog() {
                // The tree is rebuilt through getSchemaTree on every dialog call, so it reflects
                // the component's process schema at that moment.
                return SchemaSelector.getExpressionValue(getSchemaTree(), graphEditor.getContext(), parent);
            }
        };
    }

    @Override
    public boolean isAutoSelectable() {
        return false;
    }

    @Override
    public XMLSchema getInputSchema(WorkflowComponent cell) {
        return ((OutputComponent)cell).getOutputSchema();
    }

    @Override
    public Element getInputElement(WorkflowComponent cell) {
        return ((OutputComponent)cell).getOutputs();
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        OutputComponent ec = (OutputComponent)cell;
        // Without a process schema the component is cast to InputComponent, so this path requires
        // the component to be one; otherwise a ClassCastException is thrown.
        if (ec.getProcessSchema() == null) {
            return SchemaSelector.buildInputTree((InputComponent) ec);
        }
        // Each child of the process schema becomes one top-level entry of the tree.
        return SchemaSelector.buildSchemaTree(ec.getProcessSchema().getChildren().toArray(new XMLSchema[0]));
    }

    @Override
    public Element getDebugElement() {
        // The debug message carries workflow outputs as a string, parsed here into an element.
        return Util.parseXml(graphEditor.getDebugMessage().getWorkflowOutputs());
    }

    @Override
    public boolean isDebugEditable() {
        return false;
    }
}
