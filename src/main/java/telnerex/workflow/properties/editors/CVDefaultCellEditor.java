package telnerex.workflow.properties.editors;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.CVProperty;
import telnerex.workflow.properties.comp.NullValue;
import telnerex.workflow.properties.comp.PopupValue;
import telnerex.workflow.properties.comp.PropertyPopupEditor;
import telnerex.workflow.properties.comp.SchemaTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * The value editor of a property: an editable combo offering the entries of its model. Typing a
 * value or choosing an entry ends the edit. Choosing a popup entry opens the property's popup
 * editor (a text editor, or a file or type picker) and takes the value it gives back; a
 * separator cannot be chosen. An id-and-name entry gives its id as the value.
 */
public class CVDefaultCellEditor extends AbstractCellEditor implements CVCellEditor {

    private final CVProperty row;

    private final SchemaTreeNode tree;

    private final IContext context;

    private final Component parent;

    private final JComboBox<Object> comboBox;

    /**
     * The value the edit started from.
     */
    private Object value;

    /**
     * Set while the editor itself changes the selection, which is then no choice of the user.
     */
    private boolean updating;

    public CVDefaultCellEditor(CVProperty row, SchemaTreeNode tree, ComboBoxModel model, IContext context, Component parent) {
        this.row = row;
        this.tree = tree;
        this.context = context;
        this.parent = parent;
        comboBox = new JComboBox<Object>(model);
        comboBox.setEditable(true);
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        comboBox.setRenderer(new EntryRenderer());
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    onChoice();
                }
            }
        });
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int column) {
        this.value = value;
        select(itemFor(value));
        return comboBox;
    }

    /**
     * @return the entry showing the value: the id-and-name entry of that id, else the value
     */
    private Object itemFor(Object value) {
        for (int i = 0; i < comboBox.getModel().getSize(); i++) {
            Object item = comboBox.getModel().getElementAt(i);
            if (item instanceof IdNameItem && String.valueOf(((IdNameItem) item).getId()).equals(String.valueOf(value))) {
                return item;
            }
        }
        return value;
    }

    private void select(Object item) {
        updating = true;
        try {
            comboBox.setSelectedItem(item);
        } finally {
            updating = false;
        }
    }

    private void onChoice() {
        Object item = comboBox.getSelectedItem();
        if (item instanceof CVCellEditorSeperator) {
            select(itemFor(value));
        } else if (item instanceof PopupValue) {
            select(itemFor(value));
            comboBox.setPopupVisible(false);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    openPopupEditor();
                }
            });
        } else {
            stopCellEditing();
        }
    }

    /**
     * Opens the property's popup editor on the value; OK takes its value and ends the edit,
     * anything else cancels the edit.
     */
    private void openPopupEditor() {
        Object current = value == null || value instanceof NullValue ? "" : value;
        PropertyPopupEditor popup = row.getPopupEditor(row.getDisplayName(), current, tree, context, parent);
        popup.setLocationRelativeTo(parent);
        popup.setVisible(true);
        if (popup.isOkClicked() && popup.getValue() != null) {
            select(popup.getValue());
            stopCellEditing();
        } else {
            cancelCellEditing();
        }
    }

    @Override
    public Object getCellEditorValue() {
        Object item = comboBox.getEditor().getItem();
        if (item instanceof CVCellEditorSeperator || item instanceof PopupValue) {
            return value;
        }
        if (item instanceof IdNameItem) {
            return String.valueOf(((IdNameItem) item).getId());
        }
        return item;
    }

    /**
     * Inserts the text of the value at the caret of the combo's text.
     */
    @Override
    public void insertValue(Object insert) {
        if (insert != null) {
            JTextComponent text = (JTextComponent) comboBox.getEditor().getEditorComponent();
            try {
                text.getDocument().insertString(text.getCaretPosition(), insert.toString(), null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws a separator entry as a line.
     */
    private static class EntryRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof CVCellEditorSeperator) {
                return new JSeparator();
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
