/*
 * Edits the values a step cell assigns to its process's workflow variables, reusing the base
 * pane's editor and tab layout. The schema is the process cell's variable schema, and the element
 * edited is the step's process-update variables element. save() writes the edited XML back into
 * that element. While debugging, the variables are taken from the ProcessUpdate decoded from the
 * step's debug activity record.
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

public class AssignVariablesPane extends AbstractPropertiesPane {

    public AssignVariablesPane(final StepCell transformation, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                               final Component parent) {
        super(transformation, graphEditor, changeListener, parent);
    }

    @Override
    public String getTitle() {
        return WorkflowStringBank.WorkflowVariables.getI18n();
    }

    @Override
    public boolean isAutoSelectable() {
        // Reports true, where the input and output assignment panes report false.
        return true;
    }

    @Override
    public void save() {
        // The edited children are cloned so they are detached and can join the cell's element; its
        // earlier children are replaced.
        final Element element = editor.getXml();
        ((StepCell)cell).getProcessUpdateVariables().setContent(element.cloneContent());
    }

    @Override
    public XMLSchema getInputSchema(final WorkflowComponent cell) {
        return cell.getProcessCell().getVariableSchema();
    }

    @Override
    public Element getInputElement(final WorkflowComponent cell) {
        return ((StepCell) cell).getProcessUpdateVariables();
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        // Link choices come from the pane's own cell, the same input tree the other assignment
        // panes offer.
        return SchemaSelector.buildInputTree((StepCell) cell);
    }

    @Override
    public Element getDebugElement() {
        final DebugActivity activityInfoDebug = graphEditor.getDebugActivity(((StepCell) cell).getUniqueName());
        if (activityInfoDebug == null) {
            return null;
        }
        // The inputs string holds the whole ProcessUpdate, and its variables part is used below.
        final String str = activityInfoDebug.getInputs();
        if (str.length() == 0) {
            return null;
        }
        ProcessUpdate update = null;
        try {
            final ProcessUpdate template = new ProcessUpdate();
            // The template fixes the decoded type, so the result is a ProcessUpdate.
            update = XMLDecoder.decode(str, template);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only the variables part of the decoded update is parsed into an element for the debug
        // editor.
        return Util.parseXml(update.getVariables());
    }

    @Override
    public boolean isDebugEditable() {
        return graphEditor.isDebugEditable(((StepCell) cell).getUniqueName());        
    }
}
