/*
 * Shows a SystemComponent's system schema read-only in the properties editor supplied by
 * AbstractPropertiesPane. refresh delegates to configurePropertiesEditor, which switches the
 * editor to view-only mode and loads the encoded schema. The pane edits nothing, so save does
 * nothing. It also provides no input schema, input element or schema tree. Only getDebugElement
 * returns data, taken from the graph editor's debug state.
 */
package telnerex.workflow.properties.panes;

import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.SystemComponent;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * UI to view the system schema attached to a SystemComponent
 */
public class SystemPane extends AbstractPropertiesPane {
    public SystemPane(SystemComponent component, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(component, graphEditor, changeListener, parent);
    }
    
    @Override
    protected void refresh(CVPropertiesEditor editor, WorkflowComponent component) {
        configurePropertiesEditor(editor, component);
    }
    
    @Override
    protected SchemaPropertyRow configurePropertiesEditor(CVPropertiesEditor editor, WorkflowComponent component) {
        // View-only is set before loading the rows; the schema comes from this pane's cell, not
        // from the component argument.
        editor.setViewOnlyMode(true);
        SchemaPropertyRow row = PropertyEncoder.encode(((SystemComponent)cell).getSystemSchema(), parent);
        editor.load(row);
        return row;
    }

    /**
     * Returns the localized/display name for the tree node
     * @return
     */
    @Override
    public String getTitle() {
        return WorkflowStringBank.System.getI18n();
    }
    
    /**
     * Validate and save properties
     */
    @Override
    public void save() {
        
    }
    
    /**
     * Returns whether this tree node may automatically be the selected node when the property dialog is opened
     * @return
     */
    @Override
    public boolean isAutoSelectable() {
        return false;
    }
    
    @Override
    public XMLSchema getInputSchema(WorkflowComponent cell) {
        return null;
    }
    
    @Override
    public Element getInputElement(WorkflowComponent cell) {
        return null;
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
        // A process cell parses the whole workflow system XML from the debug message, or returns
        // null when there is no debug message. A step cell asks for its own "system" debug element
        // by unique name. Any other cell gets null.
        if(cell instanceof ProcessCell) {
            if(graphEditor.getDebugMessage()!=null) {
                return Util.parseXml(graphEditor.getDebugMessage().getWorkflowSystem());
            }
        } else if(cell instanceof StepCell) {
            return graphEditor.getDebugElement(((StepCell)cell).getUniqueName(), "system");
        }
        return null;
    }
}
