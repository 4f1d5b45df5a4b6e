package telnerex.workflow.properties.editors;

import com.jidesoft.grid.DefaultTableColumnWidthKeeper;
import com.jidesoft.grid.Row;

import telnerex.components.Utilities;
import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.InputEditor;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.cte.component.workflow.PropertyEditor;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.ComboDialog;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.properties.comp.CVPropertyDropTable;
import telnerex.workflow.properties.comp.CVPropertyModel;
import telnerex.workflow.properties.comp.CVPropertyPane;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.comp.InputParamCreationDialog;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.PropertyPopupEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdom2.Element;

/**
 * The grid editing an XML value row by row under its schema (the rows of a SchemaPropertyRow),
 * with the tool bar of a property pane: add a property, remove a property of the root row or a
 * list entry, add a list entry, insert a variable into the selected row, reset every value to its
 * default, create the child of a type that contains itself, and move a property up or down. Values
 * typed in the grid go straight into the XML; the listeners of the editor hear of the values added,
 * removed, moved or reset.
 */
public class CVPropertiesEditor extends JPanel implements InputEditor, PropertyEditor {

    protected final CVPropertyPane propPane;

    protected final CVPropertyTable propTable;

    protected SchemaPropertyRow rootProperty;

    private final IContext context;

    private final Component helpActionComponent;

    private final List<PropertyChangeListener> valueListeners = new ArrayList<PropertyChangeListener>();

    private LinkDialogHandler linkDialogHandler;

    private CVPropertyModel model;

    private boolean editable = true;

    private boolean debugMode;

    private boolean viewOnly;

    private final PropertyChangeListener creationTitleListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getSource() == rootProperty) {
                updateButtonDisplay();
            }
        }
    };

    public CVPropertiesEditor(IContext context) {
        this(context, new DefaultTableColumnWidthKeeper(), null);
    }

    /**
     * @param helpActionComponent the component the editor's dialogs open over (the editor when
     *            null)
     */
    public CVPropertiesEditor(IContext context, DefaultTableColumnWidthKeeper widthKeeper, Component helpActionComponent) {
        super(new BorderLayout());
        this.context = context;
        this.helpActionComponent = helpActionComponent != null ? helpActionComponent : this;
        propTable = new CVPropertyDropTable();
        propTable.setTableColumnWidthKeeper(widthKeeper);
        propPane = new CVPropertyPane(propTable);
        propPane.btnRemove.setVisible(true);
        propPane.btnConnector.setVisible(true);
        propPane.btnReset.setVisible(true);
        add(propPane);
        configureListeners();
        load((SchemaPropertyRow) null);
    }

    /**
     * Wires the tool bar buttons and the selection of the grid.
     */
    protected void configureListeners() {
        propTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    updateButtonDisplay();
                }
            }
        });
        propPane.btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
                addProperty();
            }
        });
        propPane.btnRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
                removeListEntry();
            }
        });
        propPane.btnAddList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
                createListEntry();
            }
        });
        propPane.btnConnector.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (linkDialogHandler != null && propTable.getSelectedProperty() != null) {
                    ExpressionValue value = linkDialogHandler.showLinkDialog();
                    if (value != null) {
                        linkProperty(value);
                    }
                }
            }
        });
        propPane.btnReset.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
                resetAll();
            }
        });
        propPane.btnCreateRecursiveChild.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
                createRecursiveChild();
            }
        });
        propPane.btnMoveUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
                moveSelected(-1);
            }
        });
        propPane.btnMoveDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
                moveSelected(1);
            }
        });
    }

    /**
     * Shows the rows under the root row (but for hidden ones); null shows nothing.
     */
    public void load(SchemaPropertyRow root) {
        stopCellEditing();
        if (rootProperty != null && root != rootProperty) {
            rootProperty.removePropertyChangeListener(SchemaPropertyRow.PROPERTY_CREATION_TITLE, creationTitleListener);
        }
        if (root != null && root != rootProperty) {
            root.addPropertyChangeListener(SchemaPropertyRow.PROPERTY_CREATION_TITLE, creationTitleListener);
        }
        rootProperty = root;
        refreshModel(null);
    }

    /**
     * Edits a copy of the value.
     */
    @Override
    public void load(Element xml) {
        bind(xml.clone());
    }

    /**
     * Edits the value itself, under the schema loaded (or the one its elements show when none is).
     */
    @Override
    public void bind(Element xml) {
        if (rootProperty != null) {
            load(PropertyEncoder.encode(rootProperty.getSchema(), xml, rootProperty.getSchemaTree(), helpActionComponent));
        } else {
            load(PropertyEncoder.encode(SchemaEncoder.encode(xml), xml, helpActionComponent));
        }
    }

    /**
     * @return the element edited, null when nothing is loaded
     */
    @Override
    public Element getXml() {
        return rootProperty == null ? null : rootProperty.toElement();
    }

    protected CVPropertyModel getModel(List<SchemaPropertyRow> rows) {
        return new CVPropertyModel(rows);
    }

    /**
     * Builds the grid again from the rows of the root, selecting the given row.
     */
    private void refreshModel(SchemaPropertyRow select) {
        model = getModel(rootProperty != null ? rootProperty.getShownChildren() : new ArrayList<SchemaPropertyRow>());
        model.setEditable(editable && !viewOnly);
        propTable.setModel(model);
        if (select != null) {
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.getRowAt(i) == select) {
                    propTable.setRowSelectionInterval(i, i);
                    break;
                }
            }
        }
        updateButtonDisplay();
    }

    /**
     * Shows and enables the tool bar buttons for the row selected.
     */
    protected void updateButtonDisplay() {
        SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
        boolean canEdit = editable && !viewOnly;
        propPane.btnAdd.setVisible(canEdit && rootProperty != null);
        propPane.btnRemove.setEnabled(canEdit && row != null
                && (propTable.countOf(row) > 1 || row.getParent() == rootProperty));
        propPane.btnAddList.setVisible(row != null && row.isList());
        propPane.btnAddList.setEnabled(canEdit);
        propPane.btnConnector.setEnabled(canEdit && row != null && row.isEditable() && linkDialogHandler != null);
        propPane.btnReset.setEnabled(canEdit && rootProperty != null);
        propPane.btnCreateRecursiveChild.setVisible(row != null && row.getRecursedChildren().size() > 0);
        propPane.btnCreateRecursiveChild.setEnabled(canEdit);
        boolean topLevel = row != null && row.getParent() == rootProperty;
        List<SchemaPropertyRow> rows = rootProperty != null ? rootProperty.getChildren() : new ArrayList<SchemaPropertyRow>();
        propPane.btnMoveUp.setEnabled(canEdit && topLevel && !rows.get(0).getName().equals(row.getName()));
        propPane.btnMoveDown.setEnabled(canEdit && topLevel && !rows.get(rows.size() - 1).getName().equals(row.getName()));
    }

    /**
     * Asks for the name and type of a property and adds it under the root row.
     */
    private void addProperty() {
        String title = rootProperty.getPropertyCreationTitle() != null ? rootProperty.getPropertyCreationTitle() : WorkflowStringBank.AddNewProperty.getI18n();
        InputParamCreationDialog dialog = new InputParamCreationDialog(title, context, helpActionComponent);
        dialog.setVisible(true);
        if (!dialog.isOkClicked()) {
            return;
        }
        XMLSchema schema = dialog.getSchema();
        if (rootProperty.hasChild(schema.getName())) {
            Utilities.showErrorMessage(helpActionComponent, String.format(WorkflowStringBank.Variable_already_exists.getI18n(), schema.getName()));
            return;
        }
        SchemaPropertyRow row = (SchemaPropertyRow) rootProperty.importSchema(schema);
        refreshModel(row);
        fireValueChanged();
    }

    /**
     * Adds an entry after the selected entry of a list.
     */
    public void createListEntry() {
        SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
        if (row == null || !row.isList() || !(row.getParent() instanceof SchemaPropertyRow)) {
            return;
        }
        refreshModel(row.addListEntry());
        fireValueChanged();
    }

    /**
     * Removes the selected row: an entry of a list, or a property of the root row.
     */
    public void removeListEntry() {
        SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
        if (row == null || !(row.getParent() instanceof SchemaPropertyRow)) {
            return;
        }
        ((SchemaPropertyRow) row.getParent()).removeChild(row);
        refreshModel(null);
        fireValueChanged();
    }

    /**
     * Lets the user choose the child to create under the selected row, of a type that contains
     * itself.
     */
    private void createRecursiveChild() {
        SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
        if (row == null) {
            return;
        }
        List<XMLSchema> children = new ArrayList<XMLSchema>(row.getRecursedChildren());
        String[] names = new String[children.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = children.get(i).getName();
        }
        ComboDialog dialog = new ComboDialog(WorkflowStringBank.AddChild.getI18n(), WorkflowStringBank.SelectChild.getI18n(), names, context, helpActionComponent);
        dialog.setVisible(true);
        if (!dialog.isOkClicked() || dialog.getSelectedValue() == null) {
            return;
        }
        XMLSchema child = children.get(Arrays.asList(names).indexOf(dialog.getSelectedValue()));
        SchemaPropertyRow created = (SchemaPropertyRow) row.importSchema(new XMLSchema(child));
        refreshModel(created);
        fireValueChanged();
    }

    /**
     * Moves the selected property (with the other entries of its list) past its neighbour.
     */
    private void moveSelected(int offset) {
        SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
        if (row == null || row.getParent() != rootProperty) {
            return;
        }
        rootProperty.moveChild(row, offset);
        refreshModel(row);
        fireValueChanged();
    }

    /**
     * Puts the values of the schema's defaults back into every row.
     */
    public void resetAll() {
        if (rootProperty == null) {
            return;
        }
        Element element = rootProperty.toElement();
        element.removeContent();
        for (XMLSchema child : rootProperty.getSchema().getChildren()) {
            if (child.getAttribute()) {
                element.removeAttribute(child.getName());
            }
        }
        rootProperty.getChildren().clear();
        PropertyEncoder.encode(rootProperty, rootProperty.getSchema(), new ElementNode(element), rootProperty.getSchemaTree(), false, false,
                rootProperty.getOptionals(), helpActionComponent);
        refreshModel(null);
        fireValueChanged();
    }

    /**
     * Opens the popup editor of the selected row and takes the value it gives back.
     */
    public void editSelectedProperty() {
        SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
        if (row == null || !row.isEditable()) {
            return;
        }
        PropertyPopupEditor popup = row.getPopupEditor(row.getDisplayName(), row.getValue(), row.getSchemaTree(), context, helpActionComponent);
        popup.setLocationRelativeTo(helpActionComponent);
        popup.setVisible(true);
        if (popup.isOkClicked() && popup.getValue() != null) {
            row.setValue(popup.getValue());
            propTable.repaint();
        }
    }

    /**
     * Puts the expression of the value linked into the selected row.
     */
    protected void linkProperty(ExpressionValue value) {
        SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
        if (row == null) {
            return;
        }
        stopCellEditing();
        row.setValue(value.getExpression());
        propTable.repaint();
    }

    /**
     * @return the rows selected in the grid
     */
    public List<SchemaPropertyRow> getSelectedRows() {
        List<SchemaPropertyRow> rows = new ArrayList<SchemaPropertyRow>();
        for (int index : propTable.getSelectedRows()) {
            if (propTable.getRowAt(index) instanceof SchemaPropertyRow) {
                rows.add((SchemaPropertyRow) propTable.getRowAt(index));
            }
        }
        return rows;
    }

    /**
     * Ends the edit in progress, keeping the value typed.
     *
     * @return false when the editor or the row refuses the value typed
     */
    public boolean stopCellEditing() {
        if (propTable.isEditing()) {
            Row row = propTable.getRowAt(propTable.getEditingRow());
            return propTable.getCellEditor().stopCellEditing() && !(row instanceof SchemaPropertyRow && ((SchemaPropertyRow) row).isRefused());
        }
        return true;
    }

    @Override
    public void registerLinkDialogHandler(LinkDialogHandler handler) {
        linkDialogHandler = handler;
        updateButtonDisplay();
    }

    @Override
    public LinkDialogHandler getLinkDialogHandler() {
        return linkDialogHandler;
    }

    @Override
    public boolean isLinkDialogEnabled() {
        return linkDialogHandler != null;
    }

    /**
     * Listens to the values added, removed, moved or reset; a null listener is ignored.
     */
    @Override
    public void addValueChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            valueListeners.add(listener);
        }
    }

    protected void fireValueChanged() {
        PropertyChangeEvent event = new PropertyChangeEvent(this, "value", null, getXml());
        for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(valueListeners)) {
            listener.propertyChange(event);
        }
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        stopCellEditing();
        model.setEditable(editable && !viewOnly);
        updateToolBar();
        updateButtonDisplay();
    }

    /**
     * The debug view of a value has no tool bar.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        updateToolBar();
    }

    /**
     * A view of the value only: no tool bar and no editing.
     */
    public void setViewOnlyMode(boolean viewOnly) {
        this.viewOnly = viewOnly;
        stopCellEditing();
        model.setEditable(editable && !viewOnly);
        updateToolBar();
        updateButtonDisplay();
    }

    private void updateToolBar() {
        propPane.getToolBar().setVisible(editable && !debugMode && !viewOnly);
    }

    public void showDescription(boolean show) {
        propPane.setDescriptionPanelVisible(show);
    }

    public SchemaPropertyRow getRootProperty() {
        return rootProperty;
    }

    public CVPropertyTable getPropertyTable() {
        return propTable;
    }

    public CVPropertyPane getPropertyPane() {
        return propPane;
    }
}
