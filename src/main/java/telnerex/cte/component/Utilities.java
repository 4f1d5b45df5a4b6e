package telnerex.cte.component;

import java.awt.Component;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;

/**
 * Helpers of the console's components: message boxes, menu bars and tree row heights.
 */
public class Utilities {

    private Utilities() {
    }

    /**
     * @return a new, empty menu bar for a panel's own menus.
     */
    public static JMenuBar getMenuBar() {
        return new JMenuBar();
    }

    /**
     * Lets each row of the tree take the height its renderer asks for, so rows follow the font and icons
     * in use.
     */
    public static void resetRowHeight(JTree tree) {
        tree.setRowHeight(0);
    }

    public static void showErrorMessage(String message) {
        telnerex.components.Utilities.showErrorMessage(message);
    }

    public static void showErrorMessage(Component parent, String message) {
        telnerex.components.Utilities.showErrorMessage(parent, message);
    }

    public static void showErrorMessage(String message, String title) {
        JOptionPane.showMessageDialog(telnerex.components.Utilities.getActiveWindow(), message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(String message, String title) {
        JOptionPane.showMessageDialog(telnerex.components.Utilities.getActiveWindow(), message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
