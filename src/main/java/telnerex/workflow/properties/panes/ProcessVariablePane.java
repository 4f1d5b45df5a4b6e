/*
 * Edits a process's variable values and schema in the Variables tab. The input SchemaPane is
 * passed to the base constructor, and getSchemaTree builds the link dialog's tree from an input
 * schema, the process's system schema and its configuration schema. With no change listener, the
 * input schema is taken from the base class's schemaObject, so unsaved input edits appear;
 * otherwise the cell's saved input schema is used. The same no-listener case also shows the move
 * up and down buttons. Debug values are the graph editor's workflow variables and are editable.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * Panel containing Variables tab
 *
 */
public class ProcessVariablePane extends AbstractPropertiesPane {
    private final SchemaPane inputPane;

    public ProcessVariablePane(ProcessCell cell, SchemaPane inputPane, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent, inputPane);
        this.inputPane = inputPane;
    }

    @Override
    protected CVPropertiesEditor createEditor() {
        // Shares the width keeper with the base class's panes so the column widths match.
        CVPropertiesEditor ed = new CVPropertiesEditor(graphEditor.getContext(), PROPERTY_WIDTH_KEEPER, parent);
        // Move up and down buttons are shown only when no change listener was given.
        if (changeListener == null) {
            ed.getPropertyPane().btnMoveDown.setVisible(true);
            ed.getPropertyPane().btnMoveUp.setVisible(true);
        }
        return ed;
    }

    public void refresh() {
        super.refresh();
        root.setPropertyCreationTitle(WorkflowStringBank.AddWorkflowVariable.getI18n());
    }

    public String getTitle() {
        return WorkflowStringBank.Variables.getI18n();
    }

    public boolean isAutoSelectable() {
        return false;
    }

    /**
     * Replaces the content of the existing variables element with deep copies of the editor's XML,
     * then stores root's schema.
     */
    public void save() {
        ((ProcessCell)cell).getVariables().setContent(editor.getXml().cloneContent());
        ((ProcessCell)cell).setVariableSchema(root.getSchema());
    }

    @Override
    public LinkDialogHandler getDialogHandler() {
        return new LinkDialogHandler() {
            public ExpressionValue showLinkDialog() {
                // The tree is rebuilt on every dialog call, so it follows the current input
                // schema.
                return SchemaSelector.getExpressionValue(getSchemaTree(), graphEditor.getContext(), parent);
            }
        };
    }

    @Override
    public XMLSchema getInputSchema(WorkflowComponent component) {
        return ((ProcessCell)component).getVariableSchema();
    }

    @Override
    public Element getInputElement(WorkflowComponent component) {
        return ((ProcessCell)component).getVariables();
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        // The cast requires schemaObject to implement SchemaPane; otherwise a ClassCastException
        // is thrown.
        SchemaPane schemaObject = (SchemaPane) this.schemaObject;
        SchemaTreeNode schemaTree;
        // Example: an input added in the input pane but not yet saved is offered here only in the
        // null-listener branch, because getSchema reads the pane's current schema while the other
        // branch reads the cell's saved input schema.
        if (changeListener == null) {
            schemaTree = SchemaSelector.buildSchemaTree(schemaObject.getSchema(), ((ProcessCell)cell).getSystemSchema(), ((ProcessCell)cell).getConfigurationSchema());
        } else {
            schemaTree = SchemaSelector.buildSchemaTree(((ProcessCell)cell).getInputSchema(), ((ProcessCell)cell).getSystemSchema(), ((ProcessCell)cell).getConfigurationSchema());
        }
        return schemaTree;
    }

    @Override
    public boolean isDebugEditable() {
        return true;
    }

    @Override
    public Element getDebugElement() {
        // Debug variables come straight from the graph editor and are marked editable.
        return graphEditor.getDebugWorkflowVariables();
    }
}
