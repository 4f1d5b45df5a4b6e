package telnerex.cte.component;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label that shows its whole text as a tool tip when the text does not fit the label's width.
 */
public class JSLabel extends JLabel {

    public JSLabel(String text) {
        super(text);
        // Registers the label with the tool tip manager; the tip itself is decided per event.
        setToolTipText("");
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (getText() != null && getWidth() < getPreferredSize().width) {
            return getText();
        }
        return null;
    }
}
