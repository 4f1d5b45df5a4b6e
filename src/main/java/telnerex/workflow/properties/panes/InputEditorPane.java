/*
 * Input pane for step input-designer cells, built on the shared properties-pane base and filling
 * in its hooks with the cell's schema, default values, input tree and debug inputs. The
 * constructor also shows the Customize button and routes its clicks to the graph editor's
 * properties action. save writes the editor's XML and the root's schema back into the cell, and
 * the link dialog rebuilds the input tree each time it opens.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepInputDesignerComponent;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

public class InputEditorPane extends AbstractPropertiesPane {

    public InputEditorPane(StepInputDesignerComponent cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent);
        // The Customize button is shown only in this pane and forwards the same event to the graph
        // editor's properties action.
        editor.getPropertyPane().btnCustomize.setVisible(true);
        editor.getPropertyPane().btnCustomize.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                graphEditor.propertiesAction.actionPerformed(e);
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Set after the base refresh.
        root.setPropertyCreationTitle(WorkflowStringBank.AddFormInput.getI18n());
    }

    public String getTitle() {
        return WorkflowStringBank.Inputs.getI18n();
    }

    public void save() {
        ((StepInputDesignerComponent)cell).getDefaultValues().setContent(editor.getXml().cloneContent());
        ((StepInputDesignerComponent)cell).setInputSchema(root.getSchema());
    }

    public LinkDialogHandler getDialogHandler() {
        return new LinkDialogHandler() {

            public ExpressionValue showLinkDialog() {
                // The schema tree is rebuilt each time the dialog opens.
                return SchemaSelector.getExpressionValue(getSchemaTree(), graphEditor.getContext(), parent);
            }
        };
    }

    public boolean isAutoSelectable() {
        return true;
    }

    @Override
    public XMLSchema getInputSchema(WorkflowComponent cell) {
        return ((StepInputDesignerComponent)cell).getInputSchema();
    }

    @Override
    public Element getInputElement(WorkflowComponent cell) {
        return ((StepInputDesignerComponent)cell).getDefaultValues();
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        return SchemaSelector.buildInputTree((StepInputDesignerComponent)cell);
    }

    @Override
    public Element getDebugElement() {
        // Debug inputs and debug editability are both looked up by the cell's unique name, using
        // the "inputs" section for the inputs.
        return graphEditor.getDebugElement(((StepInputDesignerComponent)cell).getUniqueName(), "inputs");
    }

    @Override
    public boolean isDebugEditable() {
        return graphEditor.isDebugEditable(((StepInputDesignerComponent)cell).getUniqueName());
    }
}
