/*
 * Wraps a CVAbstractProperty as an editable copy. The constructor copies its name, editable flag,
 * type and value, edits change only the copy, and save writes the copy's value back through the
 * wrapped property's setValue. Editor, renderer, comment, popup editor and editability come from
 * the wrapped property. The copy is passed in as the property being edited, so the editor and
 * renderer work on the copy.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.DefaultProperty;

import telnerex.cte.component.dock.IContext;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableCellRenderer;

public class CVConcreteProperty extends DefaultProperty implements CVProperty {

    private CVAbstractProperty property;

    public CVConcreteProperty(CVAbstractProperty property) {
        this.property = property;
        setName(property.getName());
        setEditable(property.isEditable());
        setType(property.getType());
        setValue(property.getValue());
    }

    @Override
    public void setValue(Object value) {
        // Null and PopupValue are dropped, so the copy keeps its previous value.
        if (value == null || value instanceof PopupValue) {
            return;
        }
        super.setValue(value);
    }

    public void save() {
        // Goes through the wrapped property's own setValue, including any checks and dialogs it
        // runs.
        property.setValue(getValue());
    }

    @Override
    public CVCellEditor getEditor() {
        return property.getEditor(this);
    }

    @Override
    public void addValueChangeListener(PropertyChangeListener listener) {
        addPropertyChangeListener("value", listener);
    }

    @Override
    public boolean isEditable() {
        return property.isEditable();
    }

    @Override
    public String getTypeName() {
        return property.getTypeName();
    }

    @Override
    public Component getParentComponent() {
        return property.getParentComponent();
    }

    @Override
    public TableCellRenderer getCellRenderer() {
        return property.getCellRenderer(this);
    }

    @Override
    public String getComment() {
        return property.getComment();
    }

    @Override
    public Class<?> getCellClassAt(int index) {
        return property.getCellClassAt(index);
    }

    @Override
    public PropertyPopupEditor getPopupEditor(String title, Object value, SchemaTreeNode node, IContext context, Component parent) {
        return property.getPopupEditor(title, value, node, context, parent);
    }

}
