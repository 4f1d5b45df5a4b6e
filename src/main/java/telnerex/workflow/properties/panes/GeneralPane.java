/*
 * Shows a workflow cell's general properties in a property-table editor and writes edits back
 * through that editor. The constructor picks the editor type from whether a change listener was
 * given, then either adds the editor alone or, in diff mode, builds bottom tabs that compare the
 * current properties with a read-only copy from the diff component. refresh reloads the cell's
 * properties and attaches the listener, and save delegates to the editor.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.editors.CVBasicEditor;
import telnerex.workflow.properties.editors.CVConcreteEditor;
import telnerex.workflow.properties.editors.CVEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public class GeneralPane extends JPanel implements PropertyPane {

    /**
     * One width keeper, passed to every editor this class creates across all instances, so they
     * share column-width state.
     */
    private static final PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();
    private final WorkflowComponent cell;
    private final CVEditor editor;
    private final PropertyChangeListener changeListener;
    private final CVGraphEditor graphEditor;

    public GeneralPane(WorkflowComponent cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener, Component fieldSelectionDialogParent) {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;

        // With no listener the concrete editor is used and descriptions are shown; with a listener
        // the basic editor is used and descriptions are hidden.
        if (changeListener == null) {
            editor = new CVConcreteEditor(PROPERTY_WIDTH_KEEPER);
        } else {
            editor = new CVBasicEditor(PROPERTY_WIDTH_KEEPER);
        }
        editor.showDescription(changeListener == null);
        // The current editor is read-only whenever the graph editor is comparing versions or
        // debugging.
        editor.setEditable(!graphEditor.isDiffMode() && !graphEditor.isDebugging());
        if (graphEditor.isDiffMode()) {
            JideTabbedPane tabbedPane = new JideTabbedPane(JideTabbedPane.BOTTOM);
            add(tabbedPane);
            CVEditor diffEditor = null;
            if (changeListener == null) {
                diffEditor = new CVConcreteEditor(PROPERTY_WIDTH_KEEPER);
            } else {
                diffEditor = new CVBasicEditor(PROPERTY_WIDTH_KEEPER);
            }
            diffEditor.showDescription(changeListener == null);
            diffEditor.setEditable(false);
            // If the cell has no diff component, the version tab still appears but its editor
            // stays empty.
            if (cell.getDiffComponent() != null) {
                diffEditor.load(cell.getDiffComponent().getGeneralProperties(graphEditor, this));
            }
            // When the cell equals its diff component, the first tab shows a blank panel instead
            // of the editor, leaving only the version tab with content.
            if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent())) {
                tabbedPane.addTab(graphEditor.getDiffTabName(), new JPanel());
            } else {
                tabbedPane.addTab(graphEditor.getDiffTabName(), (Component) editor);
            }
            tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), (Component) diffEditor);
        } else {
            add((Component) editor);
        }
        // Loads content only after the layout is built; in diff mode this fills the current editor
        // even when it was replaced by a blank tab.
        refresh();
    }

    public void refresh() {
        // Each call also registers changeListener on the editor again, even when that listener is
        // null.
        editor.load(cell.getGeneralProperties(graphEditor, this));
        editor.addValueChangeListener(changeListener);
    }

    public void onSelect() {
    }

    public String getTitle() {
        return WorkflowStringBank.General.getI18n();
    }

    public boolean isAutoSelectable() {
        return false;
    }

    public void save() {
        editor.save();
    }
}
