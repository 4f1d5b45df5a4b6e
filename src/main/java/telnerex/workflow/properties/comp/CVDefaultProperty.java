/*
 * Plain text property that keeps its value in the JIDE property itself, without subclass storage.
 * Editing uses a generic text-field editor and a standard string renderer, and no comment hint is
 * shown. Value change listeners are ignored. The popup editor is the expression dialog for
 * whatever schema node the caller passes in.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.DefaultProperty;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.properties.editors.GenericCellEditor;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class CVDefaultProperty extends DefaultProperty implements CVProperty {

    private final Component parent;

    public CVDefaultProperty(String name, Component parent) {
        // In the constructor chain, a missing value becomes null and a missing editable flag
        // becomes true.
        this(name, parent, true);
    }

    public CVDefaultProperty(String name, Component parent, boolean editable) {
        this(name, null, parent, editable);
    }

    public CVDefaultProperty(String name, String value, Component parent) {
        this(name, value, parent, true);
    }

    public CVDefaultProperty(String name, String value, Component parent, boolean editable) {
        setName(name);
        setValue(value);
        setEditable(editable);
        this.parent = parent;
    }

    /**
     * Listeners passed here are never registered, so callers get no value change notifications
     * from this property.
     */
    @Override
    public void addValueChangeListener(PropertyChangeListener listener) {
        //NO OP
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public CVCellEditor getEditor() {
        return new GenericCellEditor(new JTextField());
    }

    @Override
    public TableCellRenderer getCellRenderer() {
        return new ContextSensitiveCellRenderer(String.class);
    }

    @Override
    public Component getParentComponent() {
        return parent;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public PropertyPopupEditor getPopupEditor(String title, Object value, SchemaTreeNode node, IContext context, Component parent) {
        return CVPropertyDialog.create(title, value, node, context, parent);
    }
}
