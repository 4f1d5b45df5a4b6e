/*
 * Edits a form's input schema and default values, and optionally its look-and-feel settings, for
 * an input-designer cell. Outside diff mode the schema editor and an optional form-properties
 * panel sit in tabs, and a tab listener keeps a help title, and the parent dialog's help ID, in
 * step with the selected tab. In diff mode both the current and the diff component's schemas are
 * shown read-only side by side. refresh loads copies into the editors, and save writes the schema,
 * defaults and form properties back to the cell; subclasses can supply a different editor panel,
 * schema or defaults.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.components.CVTabbedPane;
import telnerex.components.StringBank;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.dialog.PDialog;
import telnerex.menu.MenuStringBank;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InputComponent;
import telnerex.workflow.cell.InputDesignerComponent;
import telnerex.workflow.cell.PopupInputCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.FormPropertiesPanel;
import telnerex.workflow.properties.editors.SchemaEditorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom2.Element;

public class InputDesignerPane extends JPanel implements PropertyPane {

    protected final SchemaEditorPanel editor;
    protected final CVGraphEditor graphEditor;
    protected final InputDesignerComponent cell;
    protected final PropertyChangeListener changeListener;
    protected final Component parent;
    protected FormPropertiesPanel formPropertiesPanel;
    /**
     * Help-title key built from the constant names rather than translated text; getTitle returns
     * it and the tab listener rewrites it.
     */
    private String titleForHelp = WorkflowStringBank.Inputs.name();

    public InputDesignerPane(final InputDesignerComponent cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener, Component parent) {
        this(cell, graphEditor, changeListener, parent, true);
    }

    public InputDesignerPane(final InputDesignerComponent cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener, Component parent, boolean showFormPropertiesTab) {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;

        // Goes through the overridable factory so subclasses can supply their own panel; the base
        // version ignores the component.
        editor = createEditorPanel(cell);
        if (graphEditor.isDiffMode()) {
            SchemaEditorPanel diffEditor = createEditorPanel(cell.getDiffComponent());
            editor.setEditable(false);
            diffEditor.setEditable(false);

            JideTabbedPane tabbedPane = new JideTabbedPane(JideTabbedPane.BOTTOM);
            add(tabbedPane);
            if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent())) {
                tabbedPane.addTab(graphEditor.getDiffTabName(), new JPanel());
            } else {
                tabbedPane.addTab(graphEditor.getDiffTabName(), editor);
            }
            // Guards against a factory override returning null for the diff component.
            if (diffEditor != null) {
                tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), diffEditor);
                if (cell.getDiffComponent() != null && cell.getDiffComponent() instanceof InputDesignerComponent) {
                    InputDesignerComponent diffInput = (InputDesignerComponent) cell.getDiffComponent();
                    // Defaults are cloned so the read-only editor holds its own copy.
                    diffEditor.load(getInputSchema(diffInput), getDefaultValues(diffInput).clone());
                }
            }
        } else {
            final CVTabbedPane tabbedPane = new CVTabbedPane();

            tabbedPane.addTab(StringBank.DATA_1, editor);
            if (showFormPropertiesTab) {
                // The panel flag is true for every cell except popup input cells.
                formPropertiesPanel = new FormPropertiesPanel(!(cell instanceof PopupInputCell));
                // Falls back to id 0 when there is no graph editor or no workflow.
                int workflowId = 0;
                if (graphEditor != null && graphEditor.getWorkflow() != null) {
                    workflowId = graphEditor.getWorkflow().getWorkflowId();
                }

                // Only popup input cells pass their unique name; other cells pass null.
                if (cell instanceof PopupInputCell) {
                    formPropertiesPanel.setUNameAndWorkFlowId(((PopupInputCell) cell).getUniqueName(), workflowId, graphEditor);
                } else {
                    formPropertiesPanel.setUNameAndWorkFlowId(null, workflowId, graphEditor);
                }
                formPropertiesPanel.load(new FormProperties(cell.getFormProperties()));
                tabbedPane.addTab(MenuStringBank.Look_and_Feel, formPropertiesPanel);
            }

            add(tabbedPane);
            tabbedPane.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    String tabTile = "";
                    // Selecting the Look_and_Feel tab gives the key "Inputs-Look_and_Feel"; any
                    // other tab gives "Inputs".
                    if (tabbedPane.getSelectedIndex() == tabbedPane.indexOfTab(MenuStringBank.Look_and_Feel)) {
                        tabTile = WorkflowStringBank.Inputs.name() + "-" + MenuStringBank.Look_and_Feel.name();
                    } else {
                        tabTile = WorkflowStringBank.Inputs.name();
                    }
                    // The parent dialog's ID for its selected tab has the old key replaced by the
                    // new one. For example, an ID containing "Inputs" becomes one containing
                    // "Inputs-Look_and_Feel".
                    if (parent instanceof PDialog) {
                        String id = ((PDialog) parent).getIDForTab(((PDialog) parent).getSelectedTab());
                        if (id != null) {
                            ((PDialog) parent).addIDForTab2(((PDialog) parent).getSelectedTab(), id.replace(titleForHelp, tabTile));
                        }
                    }
                    // Updated only after the replacement, because the replacement must search for
                    // the previous key.
                    titleForHelp = tabTile;
                }
            });
        }
        refresh();
    }

    protected XMLSchema getInputSchema(InputDesignerComponent cell) {
        return new XMLSchema(cell.getInputSchema());
    }

    protected Element getDefaultValues(InputDesignerComponent cell) {
        return cell.getDefaultValues();
    }

    public SchemaEditorPanel createEditorPanel(WorkflowComponent component) {
        return new SchemaEditorPanel(graphEditor.getContext());
    }

    public XMLSchema getSchema() {
        return editor.getSchema();
    }

    public void save() {
        // Ends any edit in progress first so the values read below include it.
        editor.stopEditing();
        // Replaces the content of the cell's existing defaults element with a clone of the
        // editor's content, rather than swapping the element itself.
        cell.getDefaultValues().setContent(editor.getInputElement().cloneContent());
        cell.setInputSchema(editor.getSchema());
        // Form properties are saved only when the look-and-feel tab was built.
        if (formPropertiesPanel != null) {
            cell.setFormProperties(formPropertiesPanel.getSelectedFormProperties());
        }
    }

    public String getTitle() {
        return titleForHelp;
    }

    public boolean isAutoSelectable() {
        return true;
    }

    public void refresh() {
        // The handler is registered before loading; the defaults are cloned so the editor works on
        // a copy.
        editor.registerLinkDialogHandler(getLinkDialogHandler());
        editor.load(getInputSchema(cell), getDefaultValues(cell).clone());
        if (formPropertiesPanel != null) {
            // Calls getLinkDialogHandler a second time, so the form panel gets its own handler and
            // input tree.
            formPropertiesPanel.setLinkDialogHandler(getLinkDialogHandler());
        }
    }

    /**
     * Returns null for cells that are not input components. Otherwise the input tree is built
     * once, when the handler is created, and reused for every dialog it opens.
     */
    public LinkDialogHandler getLinkDialogHandler() {
        if (cell instanceof InputComponent) {
            final SchemaTreeNode root = SchemaSelector.buildInputTree((InputComponent) cell);
            return new LinkDialogHandler() {
                public ExpressionValue showLinkDialog() {
                    return SchemaSelector.getExpressionValue(root, graphEditor.getContext(), parent);
                }
            };
        }
        return null;
    }

    public void onSelect() {
    }

    /**
     * Same as getSchema: the editor's current schema, not the saved one.
     */
    public XMLSchema getOutputSchema() {
        return getSchema();
    }
}
