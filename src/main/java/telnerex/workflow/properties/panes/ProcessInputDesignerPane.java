/*
 * Designs a process cell's input schema and default input values in the input designer, with
 * search off and no link dialog. Business-logic processes get a non-editable designer. save ends
 * any active edit, writes the designer's values into the cell's inputs element and its schema into
 * the cell, and stores form properties only when a form properties panel exists.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.cell.ProcessCell;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * Panel containing Edit Inputs Dialog
 *
 */
public class ProcessInputDesignerPane extends InputDesignerPane implements SchemaPane {
    public ProcessInputDesignerPane(ProcessCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent);
        editor.getDesigner().setSearchable(false);
        editor.setEditable(!cell.isBusinessLogic());
    }

    public XMLSchema getSchema() {
        return editor.getSchema();
    }

    @Override
    public LinkDialogHandler getLinkDialogHandler() {
        return null;
    }

    public void save() {
        editor.stopEditing();
        ((ProcessCell)cell).getInputs().setContent(editor.getInputElement().cloneContent());
        ((ProcessCell)cell).setInputSchema(editor.getSchema());
        // With no form properties panel, the cell's form properties are left as they were.
        if (formPropertiesPanel != null) {
            ((ProcessCell)cell).setFormProperties(formPropertiesPanel.getSelectedFormProperties());
        }
    }
}
