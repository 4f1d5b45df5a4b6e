package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.CVAbstractProperty;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * An editor of a list of properties, shown as a grid of names and values. Implementations are
 * components.
 */
public interface CVEditor {

    void showDescription(boolean show);

    void setEditable(boolean editable);

    void load(List<CVAbstractProperty> properties);

    void addValueChangeListener(PropertyChangeListener listener);

    /**
     * Applies the edits to the properties loaded.
     */
    void save();
}
