package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.comp.CVConcreteProperty;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of properties whose edits are kept aside until save(): the grid shows a copy of each
 * property, and save() writes the values of the copies into the properties.
 */
public class CVConcreteEditor extends CVBasicEditor {

    public CVConcreteEditor(PropertyTableWidthKeeper widthKeeper) {
        super(widthKeeper);
    }

    /**
     * Shows a copy of each property; other rows of the list are shown as they are.
     */
    @Override
    public void load(List properties) {
        List rows = new ArrayList();
        for (Object property : properties) {
            if (property instanceof CVAbstractProperty) {
                rows.add(new CVConcreteProperty((CVAbstractProperty) property));
            } else {
                rows.add(property);
            }
        }
        super.load(rows);
    }

    /**
     * Writes the value of each copy into its property.
     */
    @Override
    public void save() {
        stopEditing();
        for (Object row : getProperties()) {
            if (row instanceof CVConcreteProperty) {
                ((CVConcreteProperty) row).save();
            }
        }
    }
}
