package telnerex.cte.component;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field for a whole number, kept in range by its {@link NumericDocument}, followed by the name
 * of the number's unit.
 */
public class JNumericTextField extends JPanel {

    private final JTextField textField;

    public JNumericTextField(String text, NumericDocument document, String unit) {
        super(new BorderLayout());
        textField = new JTextField(document, text, 6);
        add(textField, BorderLayout.CENTER);
        JLabel unitLabel = new JLabel(unit);
        unitLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        add(unitLabel, BorderLayout.EAST);
    }

    public void setInt(int value) {
        textField.setText(String.valueOf(value));
    }

    /**
     * @return the number typed, or 0 when the field is empty.
     */
    public int getIntValue() {
        String text = textField.getText();
        if (text.isEmpty() || text.equals("-")) {
            return 0;
        }
        return Integer.parseInt(text);
    }
}
