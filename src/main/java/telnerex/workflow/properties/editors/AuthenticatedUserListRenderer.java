package telnerex.workflow.properties.editors;

import telnerex.sys.image.ImageManager;
import telnerex.workflow.properties.comp.LinkEntityWrapper;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws a user, user group or external group by its name, and an expression that names users
 * with the link icon.
 */
public class AuthenticatedUserListRenderer extends DefaultListCellRenderer {

    public AuthenticatedUserListRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof LinkEntityWrapper) {
            setIcon(ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));
        }
        return this;
    }
}
