package telnerex.workflow.properties.panes;

import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ScriptComponent;
import telnerex.workflow.cell.WorkflowCell;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public class ScriptInputPane extends AbstractScriptPane {

    public ScriptInputPane(ScriptComponent cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        this(cell, graphEditor, changeListener, parent, WorkflowStringBank.Script.getI18n(), false);
    }
    
    public ScriptInputPane(ScriptComponent cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent, String paneTitle, boolean autoEditable) {
        super((WorkflowCell) cell, graphEditor, changeListener, parent, paneTitle, autoEditable);
    }
    
    /**
     * Returns whether this tree node may automatically be the selected node when the property dialog is opened
     * @return
     */
    @Override
    public boolean isAutoSelectable() {
        return true;
    }

    /**
     * Save the script from the UI back to the schema element
     */
    @Override
    public void save() {
        ((ScriptComponent)cell).setScript(this.script);
    }
    
    @Override
    public ScriptDefinition getScript(WorkflowCell cell) {
        return ((ScriptComponent)cell).getScript();
    }
}
