/*
 * Input designer pane for interaction cells, supplying a schema editor panel built for the
 * interaction cell.
 */
package telnerex.workflow.properties.panes;

import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.cell.InteractionCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.editors.InteractionSchemaEditor;
import telnerex.workflow.properties.editors.SchemaEditorPanel;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public class InteractionInputDesignerPane extends InputDesignerPane
{
    public InteractionInputDesignerPane(InteractionCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent)
    {
        super(cell, graphEditor, changeListener, parent);
    }

    /**
     * Returns an InteractionSchemaEditor bound to the cell when it is an InteractionCell; a null
     * cell or any other type yields null.
     */
    public SchemaEditorPanel createEditorPanel(WorkflowComponent cell)
    {
        if(cell != null && cell instanceof InteractionCell)
            return new InteractionSchemaEditor(graphEditor.getContext(), (InteractionCell) cell);
        else
            return null;
    }
}
