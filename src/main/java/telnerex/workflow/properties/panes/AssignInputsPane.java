/*
 * Edits the values a step cell assigns to its process's workflow inputs, reusing the base pane's
 * editor and tab layout. The schema is the process cell's input schema, and the element edited is
 * the step's process-update inputs element. save() copies the edited XML back into that element.
 * While debugging, the runtime inputs are decoded from the step's debug activity record.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.DebugActivity;
import telnerex.msgs.Workflow.ProcessUpdate;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

public class AssignInputsPane extends AbstractPropertiesPane {

    public AssignInputsPane(final StepCell transformation, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                            final Component parent) {
        super(transformation, graphEditor, changeListener, parent);
    }

    @Override
    public String getTitle() {
        return WorkflowStringBank.WorkflowInputs.getI18n();
    }

    @Override
    public boolean isAutoSelectable() {
        return false;
    }

    @Override
    public void save() {
        // cloneContent gives detached copies of the edited children, so the cell's element can
        // take them while the editor's tree stays intact; setContent replaces the old children
        // rather than merging.
        final Element element = editor.getXml();
        ((StepCell)cell).getProcessUpdateInputs().setContent(element.cloneContent());
    }

    @Override
    public XMLSchema getInputSchema(final WorkflowComponent cell) {
        return cell.getProcessCell().getInputSchema();
    }

    @Override
    public Element getInputElement(final WorkflowComponent cell) {
        return ((StepCell) cell).getProcessUpdateInputs();
    }
    
    /**
     * Builds from the pane's own cell, so links offer the same tree as the base link dialog.
     */
    @Override
    public SchemaTreeNode getSchemaTree() {
        return SchemaSelector.buildInputTree((StepCell) cell);
    }

    @Override
    public Element getDebugElement() {
        final DebugActivity activityInfoDebug = graphEditor.getDebugActivity(((StepCell) cell).getUniqueName());
        if (activityInfoDebug == null) {
            return null;
        }
        final String str = activityInfoDebug.getInputs();
        if (str.length() == 0) {
            return null;
        }
        ProcessUpdate update = null;
        try {
            final ProcessUpdate template = new ProcessUpdate();
            // The empty template tells XMLDecoder which type to fill, and the result is of that type.
            update = XMLDecoder.decode(str, template);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only the inputs part of the decoded update is parsed into an element for the debug
        // editor.
        return Util.parseXml(update.getInputs());
    }

    @Override
    public boolean isDebugEditable() {
        return graphEditor.isDebugEditable(((StepCell) cell).getUniqueName());
    }
}
