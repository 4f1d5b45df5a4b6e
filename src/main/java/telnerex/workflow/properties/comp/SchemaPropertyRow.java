package telnerex.workflow.properties.comp;

import com.jidesoft.grid.DefaultProperty;
import com.jidesoft.grid.ExpandableRow;

import telnerex.msgs.App.XMLSchema;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom2.Element;

/**
 * A row of a properties grid that edits one value of an XML element described by a workflow
 * schema. The rows make a tree shaped like the schema: a child row for each child element or
 * attribute, one per entry of a list. A change of a row's value is told to the value listeners of
 * the row and of every row above it, with the changed row as the source of the event.
 */
public abstract class SchemaPropertyRow extends DefaultProperty implements CVProperty, SchemaNode {

    public static final String PROPERTY_CREATION_TITLE = "propertyCreationTitle";

    private final List<PropertyChangeListener> valueListeners = new ArrayList<PropertyChangeListener>();

    private String propertyCreationTitle;

    private boolean hidden;

    /**
     * @return the schema the row edits, with the children added to it through the row
     */
    public abstract XMLSchema getSchema();

    /**
     * @return the tree of the values the row's value may refer to, or null
     */
    public abstract SchemaTreeNode getSchemaTree();

    /**
     * @return values allowed besides the options of the schema, or null
     */
    public abstract String[] getOptionals();

    public abstract boolean isList();

    public abstract boolean isNull();

    public abstract void setNull(boolean isNull);

    /**
     * @return whether the schema of the row has a child of that name
     */
    public abstract boolean hasChild(String name);

    /**
     * @return the schemas of the children that can be created under a row of a type that contains
     *         itself
     */
    public abstract Collection<XMLSchema> getRecursedChildren();

    /**
     * @return whether the row and the rows under it hold values their types accept
     */
    public abstract boolean isInputsValid();

    /**
     * @return whether the last value given to the row was refused
     */
    public abstract boolean isRefused();

    /**
     * @return the element the row is bound to (for an attribute, the element holding it)
     */
    public abstract Element toElement();

    /**
     * Adds another entry to the list this row is an entry of, just after this row.
     *
     * @return the row of the new entry
     */
    public abstract SchemaPropertyRow addListEntry();

    /**
     * Removes a child row and its value; the schema of the child goes too when no other row of
     * that name is left.
     */
    public abstract void removeChild(SchemaPropertyRow child);

    /**
     * Moves a child row and its value by the offset among the children.
     */
    public abstract void moveChild(SchemaPropertyRow child, int offset);

    @Override
    @SuppressWarnings("unchecked")
    public List<SchemaPropertyRow> getChildren() {
        return (List<SchemaPropertyRow>) super.getChildren();
    }

    @Override
    public Object addChild(SchemaNode child) {
        return super.addChild(child);
    }

    /**
     * Listens to the value changes of this row and of the rows under it. A null listener is
     * ignored.
     */
    @Override
    public void addValueChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            valueListeners.add(listener);
        }
    }

    /**
     * Tells the value listeners of this row and of the rows above it that the value of this row
     * changed.
     */
    protected void fireValueChanged(Object oldValue, Object newValue) {
        PropertyChangeEvent event = new PropertyChangeEvent(this, "value", oldValue, newValue);
        for (ExpandableRow row = this; row != null; row = row.getParent()) {
            if (row instanceof SchemaPropertyRow) {
                for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(((SchemaPropertyRow) row).valueListeners)) {
                    listener.propertyChange(event);
                }
            }
        }
    }

    /**
     * @return the title of the dialog that adds a property under this row, null for the default
     *         title
     */
    public String getPropertyCreationTitle() {
        return propertyCreationTitle;
    }

    /**
     * Gives the dialog that adds a property under this row that title.
     */
    public void setPropertyCreationTitle(String title) {
        String oldTitle = propertyCreationTitle;
        propertyCreationTitle = title;
        firePropertyChange(PROPERTY_CREATION_TITLE, oldTitle, title);
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * A hidden row keeps its value but is not shown in the grid.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * @return the rows under this one that a grid shows: all but the hidden ones
     */
    public List<SchemaPropertyRow> getShownChildren() {
        List<SchemaPropertyRow> shown = new ArrayList<SchemaPropertyRow>();
        for (SchemaPropertyRow row : getChildren()) {
            if (!row.isHidden()) {
                shown.add(row);
            }
        }
        return shown;
    }
}
