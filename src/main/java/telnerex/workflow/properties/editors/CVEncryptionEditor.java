/*
 * Builds a fresh password field each time a cell is edited and keeps it in field, which
 * getCellEditorValue and insertValue then read, so getTableCellEditorComponent must run before
 * either of them. A document listener tests the whole text against EXPRESSION after each insert or
 * removal and refreshes the field's look only when the result flips. Enter ends the edit.
 */
package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.DynamicPasswordField;
import telnerex.workflow.properties.comp.NullValue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * The value editor of a secret text: a password field that hides what is typed, but shows an
 * expression in clear, switching as the text becomes or stops being an expression.
 */
public class CVEncryptionEditor extends AbstractCellEditor implements CVCellEditor {

    /**
     * The whole text must match, e.g. "js:{a}" (prefix "js:", then "{", "a", "}") or "{{a}}";
     * "a{b}" does not, since matches() anchors both ends.
     */
    private static final String EXPRESSION = "(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)";

    private DynamicPasswordField field;

    public CVEncryptionEditor() {
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        String text = value == null || value instanceof NullValue ? "" : value.toString();
        field = new DynamicPasswordField(text);
        // The listeners hold this instance, so they keep acting on their own field even after a
        // later edit replaces field.
        final DynamicPasswordField edited = field;
        edited.getDocument().addDocumentListener(new DocumentListener() {
            // Seeded from the starting text, so the first change refreshes the field only if it
            // really flips the expression state.
            private boolean expression = text.matches(EXPRESSION);

            @Override
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }

            private void textChanged() {
                boolean nowExpression = new String(edited.getPassword()).matches(EXPRESSION);
                if (nowExpression != expression) {
                    expression = nowExpression;
                    // Deferred until the document event has been delivered; the caret is saved and
                    // clamped to the text length because updateUI reinstalls the field's UI
                    // delegate.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            int caret = edited.getCaretPosition();
                            edited.updateUI();
                            edited.setCaretPosition(Math.min(caret, edited.getDocument().getLength()));
                        }
                    });
                }
            }
        });
        edited.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
        return edited;
    }

    @Override
    public Object getCellEditorValue() {
        return new String(field.getPassword());
    }

    @Override
    public void insertValue(Object value) {
        if (value != null) {
            try {
                // The text goes through the document, so the listener above may switch the display
                // when the inserted text completes or breaks an expression.
                field.getDocument().insertString(field.getCaretPosition(), value.toString(), null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }
}
