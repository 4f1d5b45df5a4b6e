package telnerex.cte.component;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;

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
        showErrorMessage(getActiveWindow(), message);
    }

    public static void showErrorMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
                JOptionPane.ERROR_MESSAGE);
    }

    public static void showErrorMessage(String message, String title) {
        JOptionPane.showMessageDialog(getActiveWindow(), message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(String message, String title) {
        JOptionPane.showMessageDialog(getActiveWindow(), message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    private static Component getActiveWindow() {
        Component window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return window != null ? window : CVFrame.getInstance();
    }
}
