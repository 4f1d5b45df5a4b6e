/*
 * Shows a workflow cell's script in a ScriptEditorPanel, and subclasses choose which
 * ScriptDefinition of the cell is shown. In diff mode the panel becomes a bottom tab pane with the
 * current script and the compared version, both read-only. Otherwise the single editor fills the
 * panel, and unlike AbstractPropertiesPane there is no debug layout. refresh() loads the script
 * and installs a link dialog handler that builds the input schema tree only when a link is
 * requested.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InputComponent;
import telnerex.workflow.cell.WorkflowCell;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.ScriptEditorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractScriptPane extends JPanel implements PropertyPane {

    protected final ScriptEditorPanel scriptEditor;
    protected final WorkflowCell cell;
    protected final CVGraphEditor graphEditor;
    protected final PropertyChangeListener changeListener;
    protected final Component parent;
    
    /**
     * refresh() sets this only when there is no change listener; with a listener this class never
     * assigns it.
     */
    protected ScriptDefinition script;
    protected final String title;
    /**
     * Passed to SchemaSelector.buildInputTree to shape the link tree; the short constructor sets
     * it to false.
     */
    protected final boolean showComponent;
    
    public AbstractScriptPane(final WorkflowCell cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                              final Component parent) {
        // Defaults the title to the localized Script label.
        this(cell, graphEditor, changeListener, parent, WorkflowStringBank.Script.getI18n(), false);
    }
    
    public AbstractScriptPane(final WorkflowCell cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                              final Component parent, final String title, final boolean showComponent) {
        super(new BorderLayout());
        scriptEditor = new ScriptEditorPanel();
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        this.title = title;
        this.showComponent = showComponent;
        
        // Only the main editor gets the listener; scriptEditor2 below never reports edits.
        scriptEditor.addValueChangeListener(changeListener);
        if (graphEditor.isDiffMode()) {
            scriptEditor.setEditable(false);
            final JideTabbedPane tabbedPane = new JideTabbedPane(SwingConstants.BOTTOM);
            add(tabbedPane);
            final ScriptEditorPanel scriptEditor2 = new ScriptEditorPanel();
            scriptEditor2.setEditable(false);
            // The diff component is cast to WorkflowCell before being passed to getScript, so it
            // must be one.
            if (cell.getDiffComponent() != null) {
                scriptEditor2.setScript(getScript((WorkflowCell)cell.getDiffComponent()));                
            }
            
            // An equal diff component leaves the current side as an empty panel, so only the
            // version tab shows a script.
            if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent())) {
                tabbedPane.addTab(this.graphEditor.getDiffTabName(), new JPanel());
            } else {
                tabbedPane.addTab(this.graphEditor.getDiffTabName(), scriptEditor);
            }
            tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + this.graphEditor.getDiffVersion(), scriptEditor2);
        } else {
            add(scriptEditor);
        }
        // Calls the abstract getScript while subclass constructors have not yet run.
        refresh();
    }
    
    @Override
    public void refresh() {
        final LinkDialogHandler dialogHandler = getDialogHandler();
        if (changeListener == null) {
            // Without a listener the editor gets a new ScriptDefinition built from the cell's one,
            // kept in script, instead of the cell's own object.
            script = new ScriptDefinition(getScript(cell));
            scriptEditor.setScript(script);
        } else {
            scriptEditor.setScript(getScript(cell));
        }
        
        scriptEditor.setLinkDialogHandler(dialogHandler);
    }
    
    public LinkDialogHandler getDialogHandler() {
        return new LinkDialogHandler() {
            @Override
            public ExpressionValue showLinkDialog() {
                // Rebuilt on every dialog opening, so it reflects the cell's inputs at that
                // moment; the cast requires the cell to be an InputComponent.
                final SchemaTreeNode schemaNode = SchemaSelector.buildInputTree((InputComponent) cell, showComponent);
                return SchemaSelector.getExpressionValue(schemaNode, graphEditor.getContext(), parent);
            }
        };
    }
    
    public abstract ScriptDefinition getScript(final WorkflowCell cell);

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAutoSelectable() {
        return true;
    }

    @Override
    public void onSelect() {
    }

    public IContext getContext() {
        return graphEditor.getContext();
    }
}
