/*
 * Script pane for a workflow cell's on-start script: it reads the cell's on-start script, and save
 * stores the pane's current script back as that script. For process cells the link dialog browses
 * the process's input, variable, system and configuration schemas. It uses the base class's
 * shorter constructor, without a title or flag.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.WorkflowCell;
import telnerex.workflow.properties.comp.SchemaSelector;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public class OnStartScriptPane extends AbstractScriptPane
{
    public OnStartScriptPane(WorkflowCell cell, CVGraphEditor editor, PropertyChangeListener changeListener, Component parent)
    {
        super(cell, editor, changeListener, parent);
    }

    public boolean isAutoSelectable()
    {
        return false;
    }

    /**
     * Only process cells get the four-schema tree, rebuilt each time the dialog opens; any other
     * cell uses the base class handler.
     */
    public LinkDialogHandler getDialogHandler()
    {
        if(cell instanceof ProcessCell)
        {
            return new LinkDialogHandler()
            {
                public ExpressionValue showLinkDialog()
                {
                    return SchemaSelector.getExpressionValue(SchemaSelector.buildSchemaTree(((ProcessCell)cell).getInputSchema(),
                                                                           ((ProcessCell)cell).getVariableSchema(),((ProcessCell)cell).getSystemSchema(),((ProcessCell)cell).getConfigurationSchema()), graphEditor.getContext(),
                                                            parent);
                }
            };
        }
        else
            return super.getDialogHandler();
    }

    public String getTitle()
    {
        return WorkflowStringBank.OnStartScript.getI18n();
    }

    public void save()
    {
        // Stores the script field held by the base class as the cell's on-start script.
        cell.setOnStartScript(script);
    }

    /**
     * Supplies the on-start script of the given cell as the script this pane works on.
     */
    public ScriptDefinition getScript(WorkflowCell cell)
    {
        return cell.getOnStartScript();
    }
}
