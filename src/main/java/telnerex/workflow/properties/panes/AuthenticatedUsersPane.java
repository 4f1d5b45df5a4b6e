/*
 * Edits the author list of an interaction component through an AuthenticatedUsersEditor, using the
 * same tab layout as the schema-based panes without extending them. Normally the single editor
 * fills the panel. In diff mode a bottom tab pane shows the current and compared authors, both
 * read-only. While debugging it shows the definition next to authors rebuilt from the runtime
 * inputs. refresh() reloads the cell's authors and the link dialog handler, and save() writes the
 * editor's authors back to the cell.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.components.StringBank;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InteractionComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.AuthenticatedUsersEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdom2.Element;

public class AuthenticatedUsersPane extends JPanel implements PropertyPane {

    private final AuthenticatedUsersEditor editor;
    private final InteractionComponent cell;
    private final PropertyChangeListener changeListener;
    private final Component parent;
    private final CVGraphEditor graphEditor;

    public AuthenticatedUsersPane(final InteractionComponent cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                                  final Component parent) {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        
        // The pane itself is given as the editor's parent component.
        editor = new AuthenticatedUsersEditor(graphEditor.getContext(), this);
        // Only the main editor carries the change listener; editor2 never reports edits.
        editor.addValueChangeListener(changeListener);
        
        if (!graphEditor.isDiffMode() && !graphEditor.isDebugging()) {
            add(editor);
        } else {
            final AuthenticatedUsersEditor editor2 = new AuthenticatedUsersEditor(graphEditor.getContext(), this);
            final JideTabbedPane tabbedPane = new JideTabbedPane(SwingConstants.BOTTOM);
            add(tabbedPane);
            if (graphEditor.isDiffMode()) {
                editor.setEditable(false);
                editor2.setEditable(false);
                
                // The instanceof check skips diff components of other types, leaving the version
                // tab's editor without a model from them.
                if (cell.getDiffComponent() != null && cell.getDiffComponent() instanceof InteractionComponent) {
                    editor2.setModel(((InteractionComponent) cell.getDiffComponent()).getAuthors());
                }
                
                // An equal diff component shows an empty panel on the current side, so only the
                // version tab lists authors.
                if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent())) {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), new JPanel());
                } else {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), editor);
                }
                tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), editor2);
            } else {
                tabbedPane.addTab(WorkflowStringBank.Definition.getI18n(), editor);
                
                editor2.setEditable(graphEditor.isDebugEditable(cell.getUniqueName()));
                editor2.setDebugMode(true);
                // The runtime element is fetched by the step's unique name under the inputs key,
                // and the cell turns it into authors.
                final Element debugElement = graphEditor.getDebugElement(cell.getUniqueName(), "inputs");
                if (debugElement != null) {
                    editor2.setModel(cell.buildAuthors(debugElement));
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), editor2);
                    tabbedPane.setSelectedIndex(1);
                } else {
                    // Without debug data an empty Debug tab is still added and Definition stays
                    // selected, whereas AbstractPropertiesPane adds no Debug tab in this case.
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), new JPanel());                    
                }
            }
        }
        // refresh() fills only the main editor; editor2 keeps the model set above.
        refresh();
    }

    @Override
    public void refresh() {
        // Built once per refresh and captured by the handler, so the link dialog sees input
        // changes only after the next refresh.
        final SchemaTreeNode schemaNode = SchemaSelector.buildInputTree(cell);
        final LinkDialogHandler dialogHandler = new LinkDialogHandler() {
            
            @Override
            public ExpressionValue showLinkDialog() {
                return SchemaSelector.getExpressionValue(schemaNode, graphEditor.getContext(), parent);
            }
        };
        editor.registerLinkDialogHandler(dialogHandler);
        editor.setModel(cell.getAuthors());
    }

    @Override
    public String getTitle() {
        return StringBank.USERS_1.getI18n();
    }

    @Override
    public boolean isAutoSelectable() {
        return false;
    }

    @Override
    public void save() {
        // Replaces the cell's authors with the main editor's current list; the diff and debug
        // editors are never saved.
        cell.setAuthors(editor.getAuthors());
    }

    @Override
    public void onSelect() {
    }
}
