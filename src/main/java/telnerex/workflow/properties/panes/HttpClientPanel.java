/*
 * Edits the web request of an HTTP client cell. The constructor builds one request editor and, in
 * diff or debug mode, a second editor shown beside it in bottom tabs: diff mode compares against
 * the diff component's request, while debug mode shows the request decoded from the step's
 * recorded inputs. refresh loads the cell's request and installs a link-dialog handler, and save
 * copies the editor's request back into the cell.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.HttpClientCell;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.HttpClientEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdom2.Element;

import workflow.types.WebRequest;

public class HttpClientPanel extends JPanel implements PropertyPane {

    protected final HttpClientEditor editor;
    private final CVGraphEditor graphEditor;
    private final HttpClientCell cell;
    private final PropertyChangeListener changeListener;
    private final Component parent;

    public HttpClientPanel(final HttpClientCell cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener, Component parent) {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;

        editor = new HttpClientEditor(graphEditor.getContext(), graphEditor.getEditorFrame());
        // The listener is attached once here, unlike panes that attach it in refresh.
        editor.addValueChangeListener(changeListener);
        JComponent comp = null;
        // Without a listener the editor is added directly; with one it is wrapped in a scroll
        // pane, and the second editor below follows the same rule.
        if (changeListener == null) {
            comp = editor;
        } else {
            comp = new JScrollPane(editor);
        }

        if (graphEditor.isDiffMode() || graphEditor.isDebugging()) {
            //create new one 
            HttpClientEditor debugEditor = new HttpClientEditor(graphEditor.getContext(), graphEditor.getEditorFrame());
            JideTabbedPane tabbedPane = new JideTabbedPane(JideTabbedPane.BOTTOM);
            add(tabbedPane);
            JComponent diffComp = null;
            if (changeListener == null) {
                diffComp = debugEditor;
            } else {
                diffComp = new JScrollPane(debugEditor);
            }

            // In diff mode both editors are read-only; in debug mode the main editor's editability
            // is left unchanged.
            if (graphEditor.isDiffMode()) {
                editor.setEditable(false);
                debugEditor.setEditable(false);
                // The diff editor is loaded only when the diff component is also an HTTP client
                // cell; otherwise it stays empty.
                if (cell.getDiffComponent() != null && cell.getDiffComponent() instanceof HttpClientCell) {
                    debugEditor.load(((HttpClientCell) cell.getDiffComponent()).getRequest());
                }
                if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent())) {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), new JPanel());
                } else {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), comp);
                }
                tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), diffComp);
            } else {
                tabbedPane.addTab(WorkflowStringBank.Definition.getI18n(), comp);
                // Whether recorded debug inputs may be changed is decided per step, by the cell's
                // unique name.
                debugEditor.setEditable(graphEditor.isDebugEditable(cell.getUniqueName()));
                debugEditor.setDebugMode(true);
                Element inputXML = graphEditor.getDebugElement(cell.getUniqueName(), "inputs");
                // When debug inputs exist, index 1 (the Debug tab just added after Definition) is
                // selected so they are shown first; otherwise the Debug tab is a blank panel.
                if (inputXML != null) {
                    debugEditor.load(HttpClientEditor.decodeRequest(inputXML));
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), diffComp);
                    tabbedPane.setSelectedIndex(1);
                } else {
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), new JPanel());
                }
            }
        } else {
            add(comp);
        }
        refresh();
    }

    public void refresh() {
        // The input tree is rebuilt each time the dialog opens, so it reflects the cell's state at
        // that moment.
        LinkDialogHandler handler = new LinkDialogHandler() {
            public ExpressionValue showLinkDialog() {
                final SchemaTreeNode root = SchemaSelector.buildInputTree(cell, false);
                return SchemaSelector.getExpressionValue(root, graphEditor.getContext(), parent);
            }
        };
        // Without a listener the editor gets a clone rather than the cell's own request object; if
        // cloning fails, the trace is printed and the editor keeps whatever it showed before.
        if (changeListener == null) {
            try {
                editor.load((WebRequest) cell.getRequest().clone());
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
        } else {
            editor.load(cell.getRequest());
        }
        // The handler is registered after loading.
        editor.registerLinkDialogHandler(handler);
    }

    public void onSelect() {
    }

    public String getTitle() {
        return WorkflowStringBank.Inputs.getI18n();
    }

    public boolean isAutoSelectable() {
        return true;
    }

    public IContext getContext() {
        return graphEditor.getContext();
    }

    public void save() {
        // Replaces the cell's request with the editor's current one.
        cell.setRequest(editor.getWebRequest());
    }
}
