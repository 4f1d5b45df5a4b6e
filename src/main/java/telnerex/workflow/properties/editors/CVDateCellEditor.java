/*
 * A table cell editor for dates that keeps the text as typed: getCellEditorValue returns the raw
 * text, never a parsed Date, so expressions or text that does not match the format pass through
 * unchanged. The "..." button parses the current text with the given format, shows a date spinner
 * in a confirm dialog, and on OK writes the formatted result back and stops the edit. insertValue
 * splices text in at the caret. setTimeDisplayed must be called before the picker opens to change
 * the spinner's step and the midnight rounding.
 */
package telnerex.workflow.properties.editors;

import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.NullValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.text.BadLocationException;

/**
 * The value editor of a date: its text in the given format, with a button that opens a picker.
 * The picker sets the day, and the time of day when time is displayed; without time the date
 * picked is at midnight. The text may be typed too, an expression for instance.
 */
public class CVDateCellEditor extends AbstractCellEditor implements CVCellEditor {

    private final DateFormat format;

    private final JPanel component = new JPanel(new BorderLayout());

    private final JTextField textField = new JTextField();

    /**
     * Default true: the spinner steps by minute and the picked time of day is kept.
     */
    private boolean timeDisplayed = true;

    public CVDateCellEditor(DateFormat format) {
        this.format = format;
        JButton pickButton = new JButton("...");
        pickButton.setMargin(new Insets(0, 2, 0, 2));
        // Not focusable, so a click keeps the keyboard focus in the text field.
        pickButton.setFocusable(false);
        pickButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pick();
            }
        });
        textField.setBorder(null);
        textField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter commits the typed text as it is, without parsing it.
                stopCellEditing();
            }
        });
        component.add(textField, BorderLayout.CENTER);
        component.add(pickButton, BorderLayout.EAST);
    }

    public void setTimeDisplayed(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null or NullValue shows as empty text, so the edit returns "" unless the user types
        // something.
        textField.setText(value == null || value instanceof NullValue ? "" : value.toString());
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        return textField.getText();
    }

    /**
     * Lets the user pick a date, starting from the one typed (or now); OK writes it in the format
     * and ends the edit.
     */
    private void pick() {
        Date date;
        try {
            // Empty text or text that does not parse, an expression for instance, falls back to
            // the current time.
            date = format.parse(textField.getText());
        } catch (ParseException e) {
            date = new Date();
        }
        // No minimum or maximum; the calendar field sets what the arrow keys step by: minute when
        // time is shown, day when it is not.
        SpinnerDateModel model = new SpinnerDateModel(date, null, null, timeDisplayed ? Calendar.MINUTE : Calendar.DAY_OF_MONTH);
        JSpinner spinner = new JSpinner(model);
        // The spinner uses the cell's own pattern when the format is a SimpleDateFormat, else the
        // default pattern of the default locale.
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : new SimpleDateFormat().toPattern();
        spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
        int answer = JOptionPane.showConfirmDialog(component, spinner, WorkflowStringBank.Select.getI18n(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            Calendar picked = Calendar.getInstance();
            picked.setTime(model.getDate());
            // Picking 14:35 with time hidden yields that day at 00:00:00.000.
            if (!timeDisplayed) {
                picked.set(Calendar.HOUR_OF_DAY, 0);
                picked.set(Calendar.MINUTE, 0);
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
            }
            textField.setText(format.format(picked.getTime()));
            stopCellEditing();
        }
    }

    @Override
    public void insertValue(Object value) {
        if (value != null) {
            try {
                // Inserts at the caret without replacing any selected text.
                textField.getDocument().insertString(textField.getCaretPosition(), value.toString(), null);
            } catch (BadLocationException e) {
                // A bad caret position only prints the stack trace; the text stays unchanged.
                e.printStackTrace();
            }
        }
    }
}
