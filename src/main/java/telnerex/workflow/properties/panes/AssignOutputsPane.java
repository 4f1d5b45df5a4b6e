/*
 * Edits the values a step cell assigns to its process's workflow outputs, reusing the base pane's
 * editor and tab layout. The schema is the process cell's output schema, and the element edited is
 * the step's process-update outputs element. save() writes the edited XML back into that element.
 * While debugging, the outputs are taken from the ProcessUpdate decoded from the step's debug
 * activity record.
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

public class AssignOutputsPane extends AbstractPropertiesPane {

    public AssignOutputsPane(final StepCell transformation, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                             final Component parent) {
        super(transformation, graphEditor, changeListener, parent);
    }

    @Override
    public String getTitle() {
        return WorkflowStringBank.WorkflowOutputs.getI18n();
    }

    @Override
    public boolean isAutoSelectable() {
        return false;
    }

    @Override
    public void save() {
        // cloneContent gives detached copies, so they can be attached to the cell's element;
        // setContent replaces its previous children instead of adding to them.
        final Element element = editor.getXml();
        ((StepCell)cell).getProcessUpdateOutputs().setContent(element.cloneContent());
    }

    @Override
    public XMLSchema getInputSchema(final WorkflowComponent cell) {
        return cell.getProcessCell().getOutputSchema();
    }

    @Override
    public Element getInputElement(final WorkflowComponent cell) {
        return ((StepCell) cell).getProcessUpdateOutputs();
    }
    
    /**
     * Links are built from the pane's own cell, with the same input tree the other assignment
     * panes use.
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
        // The record's inputs string is decoded as a whole ProcessUpdate, and only its outputs
        // part is parsed below.
        final String str = activityInfoDebug.getInputs();
        if (str.length() == 0) {
            return null;
        }
        ProcessUpdate update = null;
        try {
            final ProcessUpdate template = new ProcessUpdate();
            // The template supplies the target type for XMLDecoder, and the result is of that type.
            update = XMLDecoder.decode(str, template);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only the outputs part of the decoded update is parsed into an element for the debug
        // editor.
        return Util.parseXml(update.getOutputs());
    }

    @Override
    public boolean isDebugEditable() {
        return graphEditor.isDebugEditable(((StepCell) cell).getUniqueName());
    }
}
