package telnerex.workflow.properties.comp;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.ExpandableRow;

import telnerex.components.Utilities;
import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.AttributeNode;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.type.CVType;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import org.jdom2.Attribute;
import org.jdom2.Element;

/**
 * The property row of one schema value, bound to the JDOM element or attribute that holds it. The
 * value is read and written through the property type of the schema: a typed value is checked by
 * the type before it is written, an expression is taken as it is, and a value made of children
 * takes only an expression, which leaves its children out of the element until it is cleared. A
 * refused value is reported to the user and leaves the element unchanged.
 */
public class SchemaPropertyNode extends SchemaPropertyRow {

    private static final String EXPRESSION = "(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)";

    private final XMLSchema schema;

    protected final JDomNode node;

    private final SchemaTreeNode treeNode;

    protected String[] optionals;

    private final Component parentComponent;

    /**
     * Set once the inputs of the row have been checked.
     */
    protected boolean inputsValidated;

    /**
     * False while a row above holds an expression or is null, in place of the values below it.
     */
    private boolean enabled = true;

    /**
     * Set when the last value given to the row was refused.
     */
    private boolean refused;

    private final CVType propertyType;

    /**
     * A row without a type that only groups the rows added to it.
     */
    public SchemaPropertyNode(String name, Component parent) {
        this(groupSchema(name), new ElementNode(name), null, null, parent);
    }

    public SchemaPropertyNode(XMLSchema schema, JDomNode node, SchemaTreeNode treeNode, String[] optionals, Component parent) {
        this.schema = schema;
        this.node = node;
        this.treeNode = treeNode;
        this.optionals = optionals;
        this.parentComponent = parent;
        setName(schema.getName());
        if (schema.getDisplayName().length() > 0) {
            setDisplayName(schema.getDisplayName());
        }
        propertyType = PropertyTypeMap.getInstance().getCVType(schema);
        setType(propertyType != null ? propertyType.getJavaType() : String.class);
    }

    private static XMLSchema groupSchema(String name) {
        XMLSchema schema = new XMLSchema();
        schema.setName(name);
        return schema;
    }

    @Override
    public SchemaNode createChild(XMLSchema child, JDomNode childNode, SchemaTreeNode tree, String[] forceChildren, Component parent) {
        return new SchemaPropertyNode(child, childNode, tree, forceChildren, parent);
    }

    @Override
    public CVType getPropertyType() {
        return propertyType;
    }

    @Override
    public XMLSchema getSchema() {
        return schema;
    }

    @Override
    public SchemaTreeNode getSchemaTree() {
        return treeNode;
    }

    @Override
    public String[] getOptionals() {
        return optionals;
    }

    @Override
    public Component getParentComponent() {
        return parentComponent;
    }

    public boolean isRequired() {
        return schema.getRequired();
    }

    @Override
    public boolean isList() {
        return schema.getListType();
    }

    @Override
    public boolean hasChild(String name) {
        return SchemaUtils.getChild(schema, name) != null;
    }

    /**
     * The value as the grid shows it: an expression as it is, a typed value as its type shows it,
     * and an empty text for a null value.
     */
    @Override
    public Object getValue() {
        if (node.isNull()) {
            return "";
        }
        String value = node.getValue();
        if (value.matches(EXPRESSION)) {
            return value;
        }
        if (getPropertyType() != null) {
            return getPropertyType().toPropertyValue(node);
        }
        return value.trim();
    }

    /**
     * A null value shows as such in the value column.
     */
    @Override
    public Object getValueAt(int column) {
        if (column == 1 && node.isNull()) {
            return new NullValue();
        }
        return super.getValueAt(column);
    }

    /**
     * Writes a value into the element: text is checked first (see the class comment), other
     * objects come from the row's editors and are converted by the type. Popup entries and the
     * null marker are not values and are ignored.
     */
    @Override
    public void setValue(Object value) {
        refused = false;
        if (value instanceof PopupValue || value instanceof NullValue) {
            return;
        }
        if (value == null) {
            value = "";
        }
        CVType type = getPropertyType();
        if (value instanceof String) {
            String error = check(type, (String) value);
            if (error != null) {
                Utilities.showErrorMessage(parentComponent, MessageFormat.format(WorkflowStringBank.Error_in_Input.getI18n(), getName(), error));
                refused = true;
                return;
            }
        }
        Object oldValue = getValue();
        Object converted = type != null ? type.fromValue(value) : value;
        if (node.isNull()) {
            node.setNull(false);
        }
        if (converted instanceof JDomNode) {
            node.removeContent();
            node.appendChildren((JDomNode) converted);
        } else {
            node.setValue(String.valueOf(converted));
        }
        if (hasChildren()) {
            if (holdsText()) {
                disableChildren();
            } else {
                enableChildren();
            }
        }
        fireValueChanged(oldValue, getValue());
    }

    /**
     * @return why the text cannot be the row's value, or null when it can
     */
    private String check(CVType type, String text) {
        if (text.matches(EXPRESSION)) {
            return null;
        }
        if (type == null) {
            return text.length() == 0 ? null : WorkflowStringBank.AcceptOnlyExpression.getI18n();
        }
        if (text.length() == 0 || type.valid(text, (List) schema.getOptions(), optionals)) {
            return null;
        }
        return type.getInvalidMessage() != null ? type.getInvalidMessage() : WorkflowStringBank.Invalid_Value.getI18n();
    }

    /**
     * Whether the element holds text (an expression) in place of its children.
     */
    private boolean holdsText() {
        return node.getValue() != null && node.getValue().trim().length() > 0;
    }

    @Override
    public boolean isRefused() {
        return refused;
    }

    @Override
    public boolean isNull() {
        return node.isNull();
    }

    /**
     * A null value has no content: its text and children are taken out of the element until a
     * value is set again.
     */
    @Override
    public void setNull(boolean isNull) {
        Object oldValue = getValue();
        if (isNull) {
            node.setNull(true);
            node.removeContent();
            disableChildren();
        } else if (node.isNull()) {
            node.setNull(false);
            enableChildren();
        }
        fireValueChanged(oldValue, getValue());
    }

    /**
     * Makes the rows below read-only; their values stay with the rows.
     */
    public void disableChildren() {
        for (SchemaPropertyRow child : getChildren()) {
            SchemaPropertyNode row = (SchemaPropertyNode) child;
            row.enabled = false;
            row.disableChildren();
        }
    }

    /**
     * Puts the values of the rows below back into the element and makes them editable again, but
     * for those under a row that holds an expression itself.
     */
    public void enableChildren() {
        Element element = toElement();
        for (SchemaPropertyRow child : getChildren()) {
            SchemaPropertyNode row = (SchemaPropertyNode) child;
            if (row.node instanceof ElementNode && ((Element) row.node.getNode()).getParent() == null) {
                element.addContent((Element) row.node.getNode());
            }
            row.enabled = true;
            if (!row.holdsText() && !row.node.isNull()) {
                row.enableChildren();
            }
        }
    }

    @Override
    public boolean isEditable() {
        return super.isEditable() && enabled && node.isEditable();
    }

    /**
     * A child added under a row that holds an expression or is null is read-only.
     */
    @Override
    public Object addChild(SchemaNode child) {
        Object added = super.addChild(child);
        if (!enabled || holdsText() || node.isNull()) {
            SchemaPropertyNode row = (SchemaPropertyNode) child;
            row.enabled = false;
            row.disableChildren();
        }
        return added;
    }

    /**
     * Adds a child described by the schema: the schema joins this row's schema (unless it has a
     * child of that name already), its default value joins the element, after the values of the
     * children before it in the schema, and a row for it joins this row.
     */
    @Override
    public SchemaNode importSchema(XMLSchema child) {
        if (SchemaUtils.getChild(schema, child.getName()) == null) {
            schema.getChildren().add(child);
        }
        Element element = toElement();
        JDomNode childNode;
        if (child.getAttribute()) {
            Attribute attribute = new Attribute(child.getName(), child.getDefaultValue() == null ? "" : child.getDefaultValue());
            element.setAttribute(attribute);
            childNode = new AttributeNode(attribute);
        } else {
            Element childElement = SchemaEncoder.write(child);
            if (!holdsText() && !node.isNull()) {
                element.addContent(insertionIndex(element, child), childElement);
            }
            childNode = new ElementNode(childElement);
        }
        SchemaPropertyNode row = (SchemaPropertyNode) createChild(child, childNode, treeNode, optionals, parentComponent);
        addChild(row);
        if (childNode instanceof ElementNode) {
            PropertyEncoder.encode(row, child, (ElementNode) childNode, treeNode, false, false, optionals, parentComponent);
        }
        return row;
    }

    /**
     * @return the content index just after the last element of the schema children that come
     *         before the given one
     */
    private int insertionIndex(Element element, XMLSchema child) {
        List<String> before = new ArrayList<String>();
        for (XMLSchema sibling : schema.getChildren()) {
            if (sibling.getName().equals(child.getName())) {
                break;
            }
            before.add(sibling.getName());
        }
        int index = 0;
        for (Element existing : element.getChildren()) {
            if (before.contains(existing.getName())) {
                index = element.indexOf(existing) + 1;
            }
        }
        return index;
    }

    @Override
    public SchemaPropertyRow addListEntry() {
        SchemaPropertyNode parentRow = (SchemaPropertyNode) getParent();
        Element entry = SchemaEncoder.write(schema);
        Element parentElement = parentRow.toElement();
        parentElement.addContent(parentElement.indexOf(toElement()) + 1, entry);
        ElementNode entryNode = new ElementNode(entry);
        SchemaPropertyNode row = (SchemaPropertyNode) parentRow.createChild(schema, entryNode, treeNode, optionals, parentComponent);
        parentRow.addChild(row);
        List<SchemaPropertyRow> siblings = parentRow.getChildren();
        siblings.remove(row);
        siblings.add(siblings.indexOf(this) + 1, row);
        PropertyEncoder.encode(row, schema, entryNode, treeNode, false, false, optionals, parentComponent);
        return row;
    }

    @Override
    public void removeChild(SchemaPropertyRow child) {
        SchemaPropertyNode row = (SchemaPropertyNode) child;
        if (row.node instanceof AttributeNode) {
            toElement().removeAttribute((Attribute) row.node.getNode());
        } else {
            ((Element) row.node.getNode()).detach();
        }
        getChildren().remove(child);
        for (SchemaPropertyRow other : getChildren()) {
            if (other.getName().equals(child.getName())) {
                return;
            }
        }
        SchemaUtils.removeChild(schema, child.getName());
    }

    /**
     * Moves the child, with the other entries of its list, past the neighbouring property (and
     * its entries) on that side; the values in the element and the schemas move the same way.
     */
    @Override
    public void moveChild(SchemaPropertyRow child, int offset) {
        List<List<SchemaPropertyRow>> groups = new ArrayList<List<SchemaPropertyRow>>();
        int from = -1;
        for (SchemaPropertyRow row : getChildren()) {
            if (groups.isEmpty() || !groups.get(groups.size() - 1).get(0).getName().equals(row.getName())) {
                groups.add(new ArrayList<SchemaPropertyRow>());
            }
            groups.get(groups.size() - 1).add(row);
            if (row == child) {
                from = groups.size() - 1;
            }
        }
        int to = from + offset;
        if (from < 0 || to < 0 || to >= groups.size()) {
            return;
        }
        List<SchemaPropertyRow> moved = groups.get(from);
        List<SchemaPropertyRow> passed = groups.get(to);
        groups.set(to, moved);
        groups.set(from, passed);

        List<SchemaPropertyRow> rows = getChildren();
        rows.clear();
        for (List<SchemaPropertyRow> group : groups) {
            rows.addAll(group);
        }

        Element element = toElement();
        List<Element> values = new ArrayList<Element>();
        List<Integer> slots = new ArrayList<Integer>();
        for (SchemaPropertyRow row : rows) {
            JDomNode rowNode = ((SchemaPropertyNode) row).node;
            if (rowNode instanceof ElementNode && element.indexOf((Element) rowNode.getNode()) >= 0) {
                values.add((Element) rowNode.getNode());
                slots.add(element.indexOf((Element) rowNode.getNode()));
            }
        }
        Collections.sort(slots);
        for (Element value : values) {
            element.removeContent(value);
        }
        for (int i = 0; i < values.size(); i++) {
            element.addContent(slots.get(i), values.get(i));
        }

        List<XMLSchema> schemas = schema.getChildren();
        int schemaFrom = schemas.indexOf(moved.get(0).getSchema());
        int schemaTo = schemas.indexOf(passed.get(0).getSchema());
        if (schemaFrom >= 0 && schemaTo >= 0) {
            schemas.set(schemaFrom, passed.get(0).getSchema());
            schemas.set(schemaTo, moved.get(0).getSchema());
        }
    }

    /**
     * The children of the type that contains itself and that this row is of, as the schemas
     * above it define it, but for those the row has already.
     */
    @Override
    public Collection<XMLSchema> getRecursedChildren() {
        List<XMLSchema> result = new ArrayList<XMLSchema>();
        if (schema.getType().length() == 0) {
            return result;
        }
        for (ExpandableRow row = this; row != null; row = row.getParent()) {
            if (!(row instanceof SchemaPropertyRow)) {
                continue;
            }
            for (XMLSchema recursiveType : ((SchemaPropertyRow) row).getSchema().getRecursiveTypes()) {
                if (recursiveType.getName().equals(schema.getType())) {
                    for (XMLSchema child : recursiveType.getChildren()) {
                        if (!hasChild(child.getName())) {
                            result.add(child);
                        }
                    }
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Checks the value of every typed row from here down: an empty value is valid when it is not
     * required, an expression always, any other value when its type accepts it.
     */
    @Override
    public boolean isInputsValid() {
        inputsValidated = true;
        boolean valid = true;
        if (getPropertyType() != null) {
            String value = String.valueOf(getValue());
            if (value.length() == 0) {
                valid = !isRequired();
            } else if (!value.matches(EXPRESSION)) {
                valid = getPropertyType().valid(value, (List) schema.getOptions(), optionals);
            }
        }
        for (SchemaPropertyRow child : getChildren()) {
            valid &= child.isInputsValid();
        }
        return valid;
    }

    @Override
    public Element toElement() {
        if (node instanceof ElementNode) {
            return (Element) node.getNode();
        }
        return node.getParent();
    }

    @Override
    public String getTypeName() {
        if (getPropertyType() != null) {
            return getPropertyType().getJavaType().getSimpleName();
        }
        String className = schema.getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * The type of the value, followed by the documentation of the schema.
     */
    @Override
    public String getDescription() {
        StringBuilder description = new StringBuilder(WorkflowStringBank.TYPE_COLON.getI18n());
        description.append(" ").append(getTypeName());
        if (schema.getDocumentation().length() > 0) {
            description.append("\n").append(schema.getDocumentation());
        }
        return description.toString();
    }

    /**
     * The editor of the type; a row without a type is edited as text, which only an expression
     * passes.
     */
    @Override
    public CVCellEditor getEditor() {
        if (getPropertyType() != null) {
            return getPropertyType().getEditor(this);
        }
        return PropertyTypeMap.getInstance().getStringType().getEditor(this);
    }

    @Override
    public TableCellRenderer getCellRenderer() {
        if (getPropertyType() != null) {
            return getPropertyType().getCellRenderer(this);
        }
        return new ContextSensitiveCellRenderer(String.class);
    }

    @Override
    public String getComment() {
        return null;
    }

    /**
     * The popup editor of the type (a file or type picker), or else the text editor of the value.
     */
    @Override
    public PropertyPopupEditor getPopupEditor(String title, Object value, SchemaTreeNode tree, IContext context, Component parent) {
        if (getPropertyType() != null && getPropertyType().getPopupEditor() != null) {
            return getPropertyType().getPopupEditor();
        }
        return CVPropertyDialog.create(title, value, tree != null ? tree : treeNode, context, parent);
    }
}
