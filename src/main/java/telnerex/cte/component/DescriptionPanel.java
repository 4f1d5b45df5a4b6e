/*
 * Places a word-wrapping text area, five rows by thirty columns, in a scroll pane inside an etched
 * border; text goes in and out through setDescription and getDescription.
 */
package telnerex.cte.component;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A framed, scrolling text area for a free description or comment, wrapping its lines at words.
 */
public class DescriptionPanel extends JPanel {

    private final JTextArea textArea = new JTextArea(5, 30);

    public DescriptionPanel() {
        super(new BorderLayout());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        add(new JScrollPane(textArea));
        setBorder(BorderFactory.createEtchedBorder());
    }

    public void setDescription(String description) {
        textArea.setText(description);
        // Moving the caret to the start keeps the scroll pane showing the top of a long text.
        textArea.setCaretPosition(0);
    }

    public String getDescription() {
        return textArea.getText();
    }

    public JTextArea getTextArea() {
        return textArea;
    }
}
