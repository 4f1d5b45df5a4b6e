package telnerex.cte.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that holds only a whole number between a minimum and a maximum: an edit that would
 * give anything else is refused. The empty text is allowed while typing.
 */
public class NumericDocument extends PlainDocument {

    private final long minimum;
    private final long maximum;

    public NumericDocument(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) {
            return;
        }
        String current = getText(0, getLength());
        if (isAccepted(current.substring(0, offset) + str + current.substring(offset))) {
            super.insertString(offset, str, attributes);
        }
    }

    @Override
    public void remove(int offset, int length) throws BadLocationException {
        String current = getText(0, getLength());
        if (isAccepted(current.substring(0, offset) + current.substring(offset + length))) {
            super.remove(offset, length);
        }
    }

    private boolean isAccepted(String text) {
        if (text.isEmpty() || (text.equals("-") && minimum < 0)) {
            return true;
        }
        if (!text.matches("-?[0-9]+")) {
            return false;
        }
        try {
            long value = Long.parseLong(text);
            return value >= minimum && value <= maximum;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
