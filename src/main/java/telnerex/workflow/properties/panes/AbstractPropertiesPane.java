/*
 * Builds a Swing panel that edits one schema-described XML element of a workflow cell through a
 * CVPropertiesEditor. Subclasses supply the schema, the element, the tree used for links and the
 * debug data. The constructor picks a layout from the graph editor's mode. Normally one editor
 * fills the panel. In diff mode a bottom tab pane pairs the current editor with a read-only one
 * for the compared version. While debugging, the second editor shows runtime values instead.
 * refresh() encodes the cell's schema and element into a SchemaPropertyRow tree, loads it into the
 * main editor and wires the change listener and link dialog; subclasses write the edited XML back
 * in save().
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdom2.Element;

public abstract class AbstractPropertiesPane extends JPanel implements PropertyPane {
   
    /**
     * Main editor, always bound to the cell's own definition and the only editor refresh()
     * reloads.
     */
    protected final CVPropertiesEditor editor;
    protected final CVGraphEditor graphEditor;
    protected final WorkflowComponent cell;
    protected final PropertyChangeListener changeListener;
    protected final Component parent;
    /**
     * Static, so every pane's editors share one width keeper and column widths carry over between
     * panes.
     */
    protected final static PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();
    
    /**
     * Root row of the tree last loaded into the main editor; each refresh() replaces it with a
     * freshly encoded tree.
     */
    protected SchemaPropertyRow root;
    protected final Object schemaObject;
    
    public AbstractPropertiesPane(final WorkflowComponent cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                                  final Component parent) {
        this(cell, graphEditor, changeListener, parent, null);
    }
    
    public AbstractPropertiesPane(final WorkflowComponent cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener,
                                  final Component parent, final Object schemaObject) {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        this.schemaObject = schemaObject;
        
        this.editor = createEditor();
        // Descriptions are shown only when no change listener is given, the same case in which
        // configurePropertiesEditor works on copies.
        editor.showDescription(changeListener == null);
        
        if (!graphEditor.isDiffMode() && !graphEditor.isDebugging()) {
            add(editor);
        } else {
            // Second editor, filled once here: with the compared version in diff mode, or with the
            // runtime element while debugging.
            final CVPropertiesEditor editor2 = createEditor();
            editor2.showDescription(changeListener == null);
            final JideTabbedPane tabbedPane = new JideTabbedPane(SwingConstants.BOTTOM);
            add(tabbedPane);
            if (graphEditor.isDiffMode()) {
                editor.setEditable(false);
                editor2.setEditable(false);
                
                if (cell.getDiffComponent() != null) {
                    configurePropertiesEditor(editor2, cell.getDiffComponent());
                }
                
                // When the diff component equals the cell, the current side gets an empty panel
                // and only the version tab shows properties.
                if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent())) {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), new JPanel());
                } else {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), editor);
                }
                tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), editor2);
            } else {
                tabbedPane.addTab(WorkflowStringBank.Definition.getI18n(), editor);
                
                editor2.setEditable(isDebugEditable());
                editor2.setDebugMode(true);
                // A null debug element adds no Debug tab, leaving only Definition; otherwise Debug
                // becomes index 1 and is selected.
                final Element debugElement = getDebugElement();
                if (debugElement != null) {
                    configureDebugEditor(editor2, debugElement);
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), editor2);
                    tabbedPane.setSelectedIndex(1);
                }
            }
        }
        // refresh() calls the abstract getters, so subclass overrides run before the subclass
        // constructor body and must not rely on subclass fields.
        refresh();
    }

    /**
     * The schema is built by SchemaEncoder from the debug element itself, not taken from the cell.
     */
    protected void configureDebugEditor(final CVPropertiesEditor editor32, final Element debugElement) {
        editor32.load(PropertyEncoder.encode(SchemaEncoder.encode(debugElement), debugElement, parent));
    }

    protected CVPropertiesEditor createEditor() {
        return new CVPropertiesEditor(graphEditor.getContext(), PROPERTY_WIDTH_KEEPER, parent);
    }

    @Override
    public void refresh() {
        refresh(editor, cell);
    }

    /**
     * A new root is encoded on every call, so the listener must be attached to it again each time.
     */
    protected void refresh(final CVPropertiesEditor editor, final WorkflowComponent cell) {
        root = configurePropertiesEditor(editor, cell);
        root.addValueChangeListener(changeListener);
        
        editor.registerLinkDialogHandler(getDialogHandler());
        editor.addValueChangeListener(changeListener);
        root.addValueChangeListener(changeListener);
    }

    /**
     * Returns the root so refresh() can keep it; the diff editor in the constructor also goes
     * through here and its result is discarded.
     */
    protected SchemaPropertyRow configurePropertiesEditor(final CVPropertiesEditor editor, final WorkflowComponent cell) {
        SchemaPropertyRow root = null;
        
        // Without a change listener the editor works on copies of the schema and element
        if (changeListener == null) {
            root = PropertyEncoder.encode(new XMLSchema(getInputSchema(cell)), getInputElement(cell).clone(), getSchemaTree(), parent);
        } else {
            root = PropertyEncoder.encode(getInputSchema(cell), getInputElement(cell), getSchemaTree(), parent);
        }
        editor.load(root);
        return root;
    }

    public abstract XMLSchema getInputSchema(final WorkflowComponent cell);

    public abstract Element getInputElement(final WorkflowComponent cell);

    public abstract SchemaTreeNode getSchemaTree();
    
    /**
     * The schema tree is built once, when the handler is made, and the cell is cast to StepCell,
     * so the cell must be a StepCell.
     */
    public LinkDialogHandler getDialogHandler() {
        final SchemaTreeNode schemaNode = SchemaSelector.buildInputTree((StepCell) cell);
        return new LinkDialogHandler() {
            
            @Override
            public ExpressionValue showLinkDialog() {
                return SchemaSelector.getExpressionValue(schemaNode, graphEditor.getContext(), parent);
            }
        };
    }
    
    public abstract boolean isDebugEditable();
    
    /**
     * Returning null suppresses the Debug tab.
     */
    public abstract Element getDebugElement();

    @Override
    public void onSelect() {
    }
}
