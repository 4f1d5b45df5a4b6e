/*
 * Edits the inputs of an ExecuteProcessBlockCell. The user picks one of the cell's available
 * process blocks, and that block's input schema is encoded into an editable row. It builds on
 * AbstractPropertiesPane, which supplies the editor, cell, graphEditor, changeListener and parent
 * used here. It passes itself to the ExecuteProcessEditor as the InputHandler, which supplies link
 * dialogs, debug inputs and input clearing. Without a listener, the chosen block is kept in a
 * field until save. With a listener, it is written to the cell at once.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ExecuteProcessBlockCell;
import telnerex.workflow.cell.SuperProcessCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.CVPropertiesEditor;
import telnerex.workflow.properties.editors.ExecuteProcessEditor;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

public class ExecuteProcessPane extends AbstractPropertiesPane implements InputHandler
{
    /**
     * The pending block selection. It starts from the cell's value and is written back to the cell
     * in save.
     */
    private String selectedProcessBlock;

    public ExecuteProcessPane(final ExecuteProcessBlockCell cell, CVGraphEditor graphEditor,
        PropertyChangeListener changeListener, Component parent)
    {
        super(cell, graphEditor, changeListener, parent);

        selectedProcessBlock = cell.getSelectedProcessBlock();
    }

    @Override
    protected void refresh(CVPropertiesEditor editor, WorkflowComponent wComponent)
    {
        // createEditor always returns an ExecuteProcessEditor, so the casts of editor below hold.
        final ExecuteProcessBlockCell cell = (ExecuteProcessBlockCell) wComponent;

        //dialog handlers
        final SchemaTreeNode schemaNode = SchemaSelector.buildInputTree(cell);
        LinkDialogHandler dialogHandler = new LinkDialogHandler()
        {

            @Override
            public ExpressionValue showLinkDialog()
            {
                return SchemaSelector.getExpressionValue(schemaNode, graphEditor.getContext(), parent);
            }
        };

        //selection handler for when process block is changed
        ExecuteProcessEditor.SelectionHandler selectionHandler = new ExecuteProcessEditor.SelectionHandler()
        {

            @Override
            public SchemaPropertyRow onSelect(SuperProcessCell pCell)
            {
                // Dialog use: only the pending field changes, and a clone of the inputs is
                // encoded, so the cell is untouched until save.
                if(changeListener == null)
                {
                    selectedProcessBlock = pCell.getUniqueName();
                    return PropertyEncoder.encode(pCell.getInputSchema(), cell.getSuperProcessInputs().clone(),
                        schemaNode, parent);
                }
                else
                {
                    // Panel use: the cell's selection is set at once, and the row reports each
                    // value change to the listener.
                    cell.setSelectedProcessBlock(pCell.getUniqueName());
                    SchemaPropertyRow row =
                        PropertyEncoder.encode(pCell.getInputSchema(), cell.getSuperProcessInputs(), schemaNode,
                            parent);
                    row.addValueChangeListener(changeListener);
                    return row;
                }

            }
        };
        ((ExecuteProcessEditor) editor).registerLinkDialogHandler(dialogHandler);
        ((ExecuteProcessEditor) editor).registerInputComponent(cell);
        ((ExecuteProcessEditor) editor).registerSelectionHandler(selectionHandler);
        ((ExecuteProcessEditor) editor).load(cell.getAvailableProcessBlocks(), cell.getSelectedProcessBlock());
    }

    @Override
    protected CVPropertiesEditor createEditor()
    {
        // Passes this pane as the editor's InputHandler.
        return new ExecuteProcessEditor(this, graphEditor.getContext(), PROPERTY_WIDTH_KEEPER, changeListener, parent);
    }

    @Override
    public String getTitle()
    {
        return WorkflowStringBank.Inputs.getI18n();
    }

    @Override
    public void save()
    {
        ((ExecuteProcessBlockCell) cell).setSelectedProcessBlock(selectedProcessBlock);
        // A null result resets the cell's inputs. Otherwise the XML content is cloned into the
        // super-process inputs so the cell holds its own nodes.
        Element e = editor.getXml();

        if(e == null)
        {
            ((ExecuteProcessBlockCell) cell).resetInputs();
        }
        else
        {
            ((ExecuteProcessBlockCell) cell).getSuperProcessInputs().setContent(e.cloneContent());
        }
    }

    @Override
    public LinkDialogHandler getDialogHandler()
    {
        // Builds a new input tree each time the dialog opens, via getSchemaTree, so the tree
        // matches the cell at that moment.
        return new LinkDialogHandler()
        {

            @Override
            public ExpressionValue showLinkDialog()
            {
                return SchemaSelector.getExpressionValue(getSchemaTree(), graphEditor.getContext(), parent);
            }
        };
    }

    @Override
    public boolean isAutoSelectable()
    {
        // True, so DialogProperties and FloatableProperties can pick this tab when no title match
        // decides.
        return true;
    }

    @Override
    public XMLSchema getInputSchema(WorkflowComponent wComponent)
    {
        return null;
    }

    @Override
    public Element getInputElement(WorkflowComponent wComponent)
    {
        return null;
    }

    @Override
    public SchemaTreeNode getSchemaTree()
    {
        return SchemaSelector.buildInputTree((ExecuteProcessBlockCell) cell);
    }

    @Override
    public Element getDebugElement()
    {
        // Debug inputs are looked up by the cell's unique name under the "inputs" key, the same
        // key EmailPane uses.
        return graphEditor.getDebugElement(((ExecuteProcessBlockCell) cell).getUniqueName(), "inputs");
    }

    @Override
    public void clearInputs()
    {
        // Resets the cell's inputs, reloads the pane from the cell and then repaints it.
        ExecuteProcessBlockCell pCell = (ExecuteProcessBlockCell) cell;
        pCell.resetInputs();
        refresh();
        updateUI();
    }

    @Override
    public boolean isDebugEditable()
    {
        return graphEditor.isDebugEditable(((ExecuteProcessBlockCell) cell).getUniqueName());
    }
}
