package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.EditorPopupValue;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The entries of a value combo: the values offered, then the other values allowed, then an entry
 * that opens the editor of the value, each group set apart by a separator.
 */
public class CVDefaultCellEditorModel extends DefaultComboBoxModel<Object> {

    public CVDefaultCellEditorModel(List values, String[] optionals) {
        this(values == null ? null : values.toArray(), optionals);
    }

    /**
     * @param values the values offered, or null
     * @param optionals the other values allowed, or null
     */
    public CVDefaultCellEditorModel(Object[] values, String[] optionals) {
        if (values != null) {
            for (Object value : values) {
                addElement(value);
            }
        }
        if (optionals != null && optionals.length > 0) {
            if (getSize() > 0) {
                addElement(new CVCellEditorSeperator());
            }
            for (String optional : optionals) {
                addElement(optional);
            }
        }
        if (getSize() > 0) {
            addElement(new CVCellEditorSeperator());
        }
        addElement(new EditorPopupValue());
        setSelectedItem(null);
    }
}
