/*
 * Shows a SQL parameter component's parameters in a SQLParameterEditor, sometimes paired with a
 * second editor in tabs along the bottom. In diff mode both editors are read-only: the first tab
 * holds this component's parameters, or an empty panel when the component equals its diff
 * counterpart, and the second holds the diff component's parameters under the diff version. In
 * debug mode the first tab is the definition and the second shows parameters built from the step's
 * debug inputs, selected when present. Otherwise the editor fills the panel alone. refresh reloads
 * parameters and the link handler; save does nothing, and edits are reported through the editor's
 * value change listener.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.SQLParameterComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.editors.SQLParameterEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.jdom2.Element;

/**
 * Panel containing Parameters tab
 *
 */
public class SQLParameterPane extends JPanel implements PropertyPane {
    protected final SQLParameterEditor editor;
    private final CVGraphEditor graphEditor;
    private final SQLParameterComponent cell;
    private final PropertyChangeListener changeListener;
    private final Component parent;
    public SQLParameterPane(SQLParameterComponent cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        this.editor = new SQLParameterEditor();
        // Registered on the main editor only; the second editor built below gets no listener.
        this.editor.addValueChangeListener(this.changeListener);

        // Diff mode is tested first inside this branch, so it wins when the editor is also
        // debugging.
        if (graphEditor.isDiffMode() || graphEditor.isDebugging())
        {
            SQLParameterEditor debugEditor = new SQLParameterEditor();
            JideTabbedPane tabbedPane = new JideTabbedPane(JideTabbedPane.BOTTOM);
            this.add(tabbedPane);

            if (graphEditor.isDiffMode())
            {
                this.editor.setEditable(false);
                debugEditor.setEditable(false);
                // When the diff component is missing or of another type, the second editor stays
                // empty.
                if ((cell.getDiffComponent() != null) && (cell.getDiffComponent() instanceof SQLParameterComponent)) {
                    debugEditor.setParameters(((SQLParameterComponent)cell.getDiffComponent()).getParameters());
                }
                // Example: if the component equals its diff counterpart, the first tab is a blank
                // panel and only the version tab shows parameters.
                if ((cell.getDiffComponent() != null) && cell.equals(cell.getDiffComponent())) {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), new JPanel());
                }
                else {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), this.editor);
                }
                // Title is the localized word for version, a space and the diff version.
                tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), debugEditor);
            }
            else {
                tabbedPane.addTab(WorkflowStringBank.Definition.getI18n(), this.editor);
                // Editability of the debug values is decided per step by its unique name.
                debugEditor.setEditable(graphEditor.isDebugEditable(cell.getUniqueName()));
                debugEditor.setDebugMode(true);

                // "inputs" selects the input section of this step's debug data.
                Element debugElement = graphEditor.getDebugElement(cell.getUniqueName(), "inputs");
                if (debugElement != null) {
                    debugEditor.setParameters(cell.buildParameters(debugElement));
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), debugEditor);
                    // Index 1 is the debug tab, since the definition tab was added at index 0, so
                    // debug values show first.
                    tabbedPane.setSelectedIndex(1);
                }
                else {
                    // A blank panel keeps the debug tab present even with no debug data.
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), new JPanel());
                }
            }
        } else {
            add(this.editor);
        }
        // Runs last, after the editor is placed, to load parameters and the link handler.
        refresh();
    }

    public void refresh() {
        // A new handler is built on each refresh; each dialog call rebuilds the input tree from
        // the cell, with the dialog owned by this pane rather than by parent.
        LinkDialogHandler linkDialogHandler = new LinkDialogHandler() {

            public ExpressionValue showLinkDialog() {
                return SchemaSelector.getExpressionValue(SchemaSelector.buildInputTree(cell, false), graphEditor.getContext(), SQLParameterPane.this);
            }
        };
        // Only the main editor is reloaded; the second editor keeps the values set in the
        // constructor.
        editor.setParameters(cell.getParameters());
        editor.setLinkDialogHandler(linkDialogHandler);
    }

    public String getTitle() {
        return WorkflowStringBank.Parameters.getI18n();
    }

    public boolean isAutoSelectable() {
        return false;
    }

    public IContext getContext() {
        return graphEditor.getContext();
    }

    public void save() {
    }

    public void onSelect() {
    }
}
