/*
 * Edits a process's configuration values and schema in the Configuration tab. The customize button
 * opens the graph editor's dialog properties window for the configuration section. save copies the
 * editor's XML into the cell's configuration element and stores root's schema, while getSchema
 * returns that same root schema without saving. There is no link dialog or schema tree, and debug
 * data is a new empty configuration element that cannot be edited.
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
 * Panel containing Configuration Tab
 *
 */
public class ProcessConfigPane extends AbstractPropertiesPane implements SchemaPane {
    public ProcessConfigPane(ProcessCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent);
        editor.getPropertyPane().btnCustomize.setVisible(true);
        editor.getPropertyPane().btnCustomize.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            // Uses the same localized title that getTitle returns.
            graphEditor.showDialogPropertiesWindow(WorkflowStringBank.Configuration.getI18n());
        }});
    }

    public void refresh() {
        super.refresh();
        root.setPropertyCreationTitle(WorkflowStringBank.AddWorkflowConfiguration.getI18n());
    }

    public String getTitle() {
        return WorkflowStringBank.Configuration.getI18n();
    }

    @Override
    public boolean isAutoSelectable() {
        return false;
    }

    /**
     * Replaces the content of the existing configuration element with copies instead of swapping
     * the element, so any holder of that element sees the new values.
     */
    public void save() {
        ((ProcessCell)cell).getConfiguration().setContent(editor.getXml().cloneContent());
        ((ProcessCell)cell).setConfigurationSchema(root.getSchema());
    }

    /**
     * Reads root directly, so callers get the schema as currently edited, including changes not
     * yet saved.
     */
    public XMLSchema getSchema() {
        return root.getSchema();
    }

    @Override
    public LinkDialogHandler getDialogHandler() {
        return null;
    }

    @Override
    public XMLSchema getInputSchema(WorkflowComponent component) {
        return ((ProcessCell)component).getConfigurationSchema();
    }

    @Override
    public Element getInputElement(WorkflowComponent component) {
        return ((ProcessCell)component).getConfiguration();
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        return null;
    }

    @Override
    public boolean isDebugEditable() {
        return false;
    }

    @Override
    public Element getDebugElement() {
        // A new empty element on each call; no debug configuration values are shown.
        return new Element("configuration");
    }
}
