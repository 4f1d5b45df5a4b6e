/*
 * Designs a process cell's configuration schema and default values in the input designer. The
 * designer starts from a new XMLSchema built from the cell's configuration schema and takes the
 * cell's configuration element as defaults; search is off and no link dialog is offered. save ends
 * any active edit, then writes the designer's values and schema back to the cell.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InputDesignerComponent;
import telnerex.workflow.cell.ProcessCell;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * Panel containing Edit Configuration dialog
 *
 */
public class ProcessConfigDesignerPane extends InputDesignerPane implements SchemaPane {
    public ProcessConfigDesignerPane(ProcessCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(cell, graphEditor, changeListener, parent, false);
        editor.getDesigner().setSearchable(false);
    }

    public XMLSchema getSchema() {
        return editor.getSchema();
    }

    @Override
    public LinkDialogHandler getLinkDialogHandler() {
        return null;
    }

    public String getTitle() {
        return WorkflowStringBank.Configuration.getI18n();
    }

    public boolean isAutoSelectable() {
        return false;
    }

    public void save() {
        // Runs first so the values read next include any edit still in progress.
        editor.stopEditing();
        ((ProcessCell)cell).getConfiguration().setContent(editor.getInputElement().cloneContent());
        ((ProcessCell)cell).setConfigurationSchema(editor.getSchema());
    }

    @Override
    protected XMLSchema getInputSchema(InputDesignerComponent cell) {
        return new XMLSchema(((ProcessCell)cell).getConfigurationSchema());
    }

    @Override
    protected Element getDefaultValues(InputDesignerComponent cell) {
        // The cell's own configuration element is handed over as defaults; save later replaces its
        // content in place rather than swapping the element.
        return ((ProcessCell)cell).getConfiguration();
    }
}
