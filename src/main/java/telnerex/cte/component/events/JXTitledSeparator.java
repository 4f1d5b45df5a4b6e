/*
 * Places the title label and a separator on one grid row, with the separator taking all spare
 * width.
 */
package telnerex.cte.component.events;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A horizontal separator headed by a title, to divide the groups of a form.
 */
public class JXTitledSeparator extends JPanel {

    public JXTitledSeparator(String title) {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(title), c);

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Weight 1.0 gives the separator all extra width, so the label keeps its preferred size;
        // the inset leaves five pixels after the title.
        c.weightx = 1.0;
        c.insets = new Insets(0, 5, 0, 0);
        add(new JSeparator(), c);
    }
}
