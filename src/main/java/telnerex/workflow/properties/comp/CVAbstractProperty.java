/*
 * Base for JIDE grid properties whose value storage is delegated to subclasses through
 * getLocalValue and setLocalValue. This class supplies the cell editor, the comment-aware renderer
 * and the popup editor. setValue writes to subclass storage first and then to the JIDE property,
 * so listeners registered for "value" are notified. getValue always reads back from subclass
 * storage. An optional list of values feeds the default cell editor model.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.DefaultProperty;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableCellRenderer;

public abstract class CVAbstractProperty extends DefaultProperty implements CVProperty {

	private final IContext context;
	private Object[] values;
	/**
	 * True when the property was built as non-editable; isEditable combines it with the JIDE
	 * editable flag.
	 */
	private boolean disabled;
	/**
	 * Hint text that the comment renderer shows in grey italics while the value is empty.
	 */
	private String comment;
	private final Component parent;
	private SchemaTreeNode schemaNode;

	public CVAbstractProperty(String name, boolean editable, IContext context, Component parent) {
		this.context = context;
		this.parent = parent;
		setName(name);
		disabled = !editable;
		setEditable(editable);
		setType(String.class);
	}

	public CVAbstractProperty(String name, Object[] values, IContext context, Component parent) {
		this.context = context;
		this.parent = parent;
		setName(name);
		setEditable(true);
		setType(String.class);
		this.values = values;
	}

	public CVAbstractProperty(String name, Object[] values, String comment, IContext context, Component parent) {
		this.context = context;
		this.parent = parent;
		setName(name);
		setEditable(true);
		setType(String.class);
		this.values = values;
		this.comment = comment;
	}

	@Override
	public Object getValue() {
		return getLocalValue();
	}

	@Override
	public void setValue(Object value) {
		// Null values and PopupValue markers are ignored, so they reach neither subclass storage
		// nor the change listeners. Other values are stored in their String form.
		if (value != null && !(value instanceof PopupValue)) {
			setLocalValue(String.valueOf(value));
			super.setValue(value);
		}
	}

	@Override
	public void addValueChangeListener(PropertyChangeListener listener) {
		addPropertyChangeListener("value", listener);
	}

	@Override
	public CVCellEditor getEditor() {
		return getEditor(this);
	}

	/**
	 * The property to edit is a parameter so that a wrapper such as CVConcreteProperty can reuse
	 * this setup. values is null when the property was built without a list.
	 */
	public CVCellEditor getEditor(CVProperty property) {
		CVDefaultCellEditorModel model = new CVDefaultCellEditorModel(values, null);
		return new CVDefaultCellEditor(property, null, model, context, property.getParentComponent());
	}

	@Override
	public TableCellRenderer getCellRenderer() {
		return getCellRenderer(this);
	}

	public TableCellRenderer getCellRenderer(CVProperty property) {
		return new CVCommentCellRenderer(property);
	}

	public String valid(String s) {
		return null;
	}

	@Override
	public boolean isEditable() {
		return super.isEditable() && !disabled;
	}

	@Override
	public String getTypeName() {
		return null;
	}

	@Override
	public Component getParentComponent() {
		return parent;
	}

	@Override
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public SchemaTreeNode getSchemaNode() {
		return schemaNode;
	}

	public void setSchemaNode(SchemaTreeNode schemaNode) {
		this.schemaNode = schemaNode;
	}

	@Override
	public PropertyPopupEditor getPopupEditor(String title, Object value, SchemaTreeNode node, IContext context, Component parent) {
		// When the caller gives no node, the schema node stored on this property is used, and that
		// node may itself be null.
		if (node == null) {
			return CVPropertyDialog.create(title, value, getSchemaNode(), context, parent);
		} else {
			return CVPropertyDialog.create(title, value, node, context, parent);
		}
	}

	public abstract String getLocalValue();

	public abstract void setLocalValue(String value);
}
