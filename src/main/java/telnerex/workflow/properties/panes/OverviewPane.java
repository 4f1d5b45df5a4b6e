/*
 * Shows a step's general information as read-only rows in a basic property editor: name,
 * namespace, description and, when a cell is present, a documentation link. The constructor builds
 * the editor, shows its description area only when no change listener was given, fills it through
 * refresh and then adds it to the panel. Each refresh builds a new row list from the cell and
 * loads it into the editor. save and onSelect do nothing, since no row can be edited.
 */
package telnerex.workflow.properties.panes;

import telnerex.components.StringBank;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.properties.comp.CVDefaultProperty;
import telnerex.workflow.properties.comp.HelpProperty;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.editors.CVBasicEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel containing Overview tab
 *
 */
public class OverviewPane extends JPanel implements PropertyPane {
    /**
     * Static, so every OverviewPane shares this one width keeper instance.
     */
    private static final PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();
    private final CVBasicEditor editor;
    private final CVGraphEditor graphEditor;
    private final StepCell cell;
    private final PropertyChangeListener changeListener;
    private final Component parent;

    public OverviewPane(StepCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent) {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        this.editor = new CVBasicEditor(PROPERTY_WIDTH_KEEPER);
        // A null change listener turns the description area on; with a listener it is hidden.
        this.editor.showDescription(changeListener == null);
        // Rows are loaded before the editor is placed in the panel.
        refresh();
        this.add(this.editor);
    }

    public void refresh() {
        // Raw list, since it holds both CVDefaultProperty rows and a HelpProperty row.
        List list = new ArrayList<>();
        CVDefaultProperty name = new CVDefaultProperty(WorkflowStringBank.ActivityName.getI18n(), parent);
        CVDefaultProperty namespace = new CVDefaultProperty(WorkflowStringBank.Namespace.getI18n(), parent);
        CVDefaultProperty description = new CVDefaultProperty(WorkflowStringBank.Description.getI18n(), parent);

        name.setEditable(false);
        namespace.setEditable(false);
        description.setEditable(false);

        list.add(name);
        list.add(namespace);
        list.add(description);

        // With a null cell the three labelled rows are still shown, with no values set and no
        // documentation row.
        if (cell != null) {
            name.setValue(cell.getName());
            namespace.setValue(cell.getNamespace());
            description.setValue(cell.getDescription());
            list.add(new HelpProperty(StringBank.Documentation.getI18n(), cell.getHelpLink(), parent));
        }
        editor.load(list);
    }

    public String getTitle() {
        return WorkflowStringBank.General.getI18n();
    }

    public boolean isAutoSelectable() {
        return false;
    }

    public void save() {
    }

    @Override
    public void onSelect() {
        //do nothing
    }
}
