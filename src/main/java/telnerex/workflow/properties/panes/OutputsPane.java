/*
 * Shows a step cell's output schema read-only. The properties editor is put in view-only mode and
 * loaded with rows encoded from the step's output schema, and save does nothing. The link tree is
 * built from the step's inputs, and debug data is read from the step's outputs section under its
 * unique name. Those debug values are editable only when the graph editor allows it for that step
 * and the cell also permits editing debug outputs.
 */
package telnerex.workflow.properties.panes;

import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * Panel containing Output tab
 *
 */
public class OutputsPane extends AbstractPropertiesPane {
    public OutputsPane(StepCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent);
    }

    /**
     * Reads the schema from this.cell rather than the cell argument, and returns the same row it
     * loaded into the editor.
     */
    protected SchemaPropertyRow configurePropertiesEditor(CVPropertiesEditor editor, WorkflowComponent cell) {
        editor.setViewOnlyMode(true);
        SchemaPropertyRow spr = PropertyEncoder.encode(((StepCell)this.cell).getOutputSchema(), parent);
        editor.load(spr);
        return spr;
    }

    public String getTitle() {
        return WorkflowStringBank.Outputs.getI18n();
    }

    public void save() {
        //no editing allowed
    }

    @Override
    public boolean isAutoSelectable() {
        return false;
    }

    @Override
    public XMLSchema getInputSchema(WorkflowComponent cell) {
        // No input schema or element is supplied; the displayed rows come only from
        // configurePropertiesEditor.
        return null;
    }

    @Override
    public Element getInputElement(WorkflowComponent cell) {
        return null;
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        return SchemaSelector.buildInputTree((StepCell) cell);
    }

    @Override
    public Element getDebugElement() {
        // "outputs" selects the output section of this step's debug data.
        return graphEditor.getDebugElement(((StepCell)cell).getUniqueName(), "outputs");
    }

    @Override
    public boolean isDebugEditable() {
        // Both conditions must hold; either one false makes the debug outputs read-only.
        return graphEditor.isDebugEditable(((StepCell)cell).getUniqueName()) && cell.isDebugOutputsEditable();
    }
}
