package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.CVProperty;
import telnerex.workflow.properties.comp.CVPropertyModel;
import telnerex.workflow.properties.comp.CVPropertyPane;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A grid of properties edited in place: a value typed in the grid goes straight into its
 * property. The description of the selected property shows under the grid.
 */
public class CVBasicEditor extends JPanel implements CVEditor {

    protected final CVPropertyTable propTable = new CVPropertyTable();

    protected final CVPropertyPane propPane;

    private List properties = new ArrayList();

    private CVPropertyModel model;

    private boolean editable = true;

    public CVBasicEditor() {
        super(new BorderLayout());
        propPane = new CVPropertyPane(propTable);
        propPane.getToolBar().setVisible(false);
        add(propPane);
    }

    public CVBasicEditor(List<CVProperty> properties) {
        this();
        load(properties);
    }

    public CVBasicEditor(PropertyTableWidthKeeper widthKeeper) {
        this();
        propTable.setTableColumnWidthKeeper(widthKeeper);
    }

    /**
     * Shows the properties of the list (CVProperty rows) in the grid.
     */
    @Override
    public void load(List properties) {
        stopEditing();
        this.properties = properties;
        model = new CVPropertyModel(properties);
        model.setEditable(editable);
        propTable.setModel(model);
    }

    @Override
    public void showDescription(boolean show) {
        propPane.setDescriptionPanelVisible(show);
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (model != null) {
            stopEditing();
            model.setEditable(editable);
        }
    }

    /**
     * Listens to the value changes of the properties loaded.
     */
    @Override
    public void addValueChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        for (Object property : properties) {
            ((CVProperty) property).addValueChangeListener(listener);
        }
    }

    /**
     * Ends the edit in progress, keeping the value typed.
     */
    public void stopEditing() {
        if (propTable.isEditing()) {
            propTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Nothing to apply: the values are in the properties already. Ends the edit in progress.
     */
    @Override
    public void save() {
        stopEditing();
    }

    protected List getProperties() {
        return properties;
    }
}
