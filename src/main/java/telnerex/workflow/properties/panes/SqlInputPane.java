/*
 * Edits the SQL definition of an SQLComponent in a QueryEditorPanel. The definition is made of a
 * comm cell element and a query element. In plain mode the pane holds just that editor. In diff or
 * debug mode it holds bottom tabs that pair the cell's editor with a second editor showing the
 * compared version or the debug run's inputs. The constructor builds the layout and then calls
 * refresh, which hands the elements to the main editor; save copies the text of the held elements
 * back onto the cell.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.SQLComponent;
import telnerex.workflow.cell.SQLDefinition;
import telnerex.workflow.cell.SqlCell;
import telnerex.workflow.properties.editors.QueryEditorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.jdom2.Element;

public class SqlInputPane extends JPanel implements PropertyPane {
    private final CVGraphEditor graphEditor;
    private final PropertyChangeListener changeListener;
    private final SQLComponent cell;
    private final Component parent;
    protected final QueryEditorPanel editor;
    private Element queryElement, commCellElement;
    
    public SqlInputPane(SQLComponent component, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(new BorderLayout());
        this.cell = component;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        
        // Edits in the main editor are reported to the caller's listener.
        this.editor = new QueryEditorPanel(graphEditor.getContext(), false);
        editor.addValueChangeListener(changeListener);

        if(graphEditor.isDiffMode() || graphEditor.isDebugging()) {
            final QueryEditorPanel editorTab2 = new QueryEditorPanel(graphEditor.getContext());

            JideTabbedPane tabs = new JideTabbedPane(JideTabbedPane.BOTTOM);
            this.add(tabs);

            if (graphEditor.isDiffMode()) {
                editor.setEditable(false);
                editorTab2.setEditable(false);
                
                // The compared side is filled only when the diff component is also an
                // SQLComponent; otherwise the second editor stays empty.
                if (cell.getDiffComponent() != null && cell.getDiffComponent() instanceof SQLComponent) {
                    editorTab2.setSqlDefinition( ((SQLComponent)cell.getDiffComponent()).getCommCell(), ((SQLComponent)cell.getDiffComponent()).getQuery());
                }

                // When the cell equals its diff component, the first tab gets an empty panel
                // instead of the editor.
                if (cell.getDiffComponent() != null && ((Object) cell).equals(cell.getDiffComponent())) {
                    tabs.addTab(graphEditor.getDiffTabName(), new JPanel());
                } else {
                    tabs.addTab(graphEditor.getDiffTabName(), editor);
                }
                tabs.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), editorTab2);
            } else {
                tabs.addTab(telnerex.workflow.WorkflowStringBank.Definition.getI18n(), editor);

                // Whether the debug editor can be edited is decided per cell, by its unique name.
                editorTab2.setEditable(graphEditor.isDebugEditable(cell.getUniqueName()));
                editorTab2.setDebugMode(true);

                // The debug run's "inputs" element for this cell is parsed into an SQL definition.
                // When found, the Debug tab gets the editor and is selected (index 1, after
                // Definition); otherwise an empty panel keeps the Debug tab in place.
                Element sqlElement = graphEditor.getDebugElement(cell.getUniqueName(), "inputs");
                if(sqlElement != null) {
                    SQLDefinition sqlDef = SqlCell.buildSqlComponent(sqlElement);
                    editorTab2.setSqlDefinition(sqlDef.getCommCell(), sqlDef.getQuery());
                    tabs.addTab(telnerex.workflow.WorkflowStringBank.Debug.getI18n(), editorTab2);
                    tabs.setSelectedIndex(1);
                } else {
                    tabs.addTab(telnerex.workflow.WorkflowStringBank.Debug.getI18n(), new JPanel());
                }
            }
        } else {
            this.add(editor);
        }
        // Needs cell and editor already set, so it runs last; it loads the cell's definition into
        // the main editor.
        this.refresh();
    }
    
    /**
     * Returns the localized/display name for the tree node
     * @return
     */
    @Override
    public String getTitle() {
        return telnerex.workflow.WorkflowStringBank.SQLBatch.getI18n();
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
     * Pane asks to refresh UI.  This may be called when the graph is reloaded, and the properties pane should refresh/update any UI as necessary
     */
    @Override
    public void refresh() {
        // Without a listener the editor is given clones, so the cell's own elements are not the
        // ones handed out. With a listener it gets the cell's elements themselves.
        if(changeListener==null) {
            queryElement = cell.getQuery().clone();
            commCellElement = cell.getCommCell().clone();
        } else {
            queryElement = cell.getQuery();
            commCellElement = cell.getCommCell();
        }
        editor.setSqlDefinition(commCellElement, queryElement);
    }
    
    public IContext getContext() {
        return graphEditor.getContext();
    }

    /**
     * Validate and save properties
     */
    @Override
    public void save() {
        // Only text content is copied, onto the cell's current elements; with no listener this is
        // the step that carries the clones' text to the cell.
        cell.getCommCell().setText(commCellElement.getText());
        cell.getQuery().setText(queryElement.getText());
    }
    
    /**
     * Called whenever a pane is selected (or re-selected)
     */
    @Override
    public void onSelect() {
        
    }
}
