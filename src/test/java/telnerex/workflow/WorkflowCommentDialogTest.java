/*
 * Drives the modal setVisible of WorkflowCommentDialog from the event dispatch thread, queuing the
 * user's actions with invokeLater beforehand so that they run inside the modal loop. After OK, the
 * typed text replaces the preset comment and isOkClicked is true; after a window-closing event,
 * isOkClicked stays false, and both cases leave the dialog hidden.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.components.StringBank;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The version comment dialog opens modal, returns the comment typed when OK is pressed, and counts a
 * closed window as cancelled.
 */
class WorkflowCommentDialogTest {

    @Test
    @Timeout(value = 30, unit = TimeUnit.SECONDS)
    void okReturnsTypedCommentAndClosingCancels() throws Exception {
        WorkflowCommentDialog[] dialog = new WorkflowCommentDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new WorkflowCommentDialog(new TestContext());
            dialog[0].setComment("first version");
            // Runs inside the modal loop of setVisible below: types a comment and presses OK.
            SwingUtilities.invokeLater(() -> {
                // A null text matches the first JTextArea; selecting everything first makes the
                // typed text replace the preset "first version".
                JTextArea text = find(dialog[0].getContentPane(), JTextArea.class, null);
                text.selectAll();
                text.replaceSelection("Fixed the deploy step");
                find(dialog[0].getContentPane(), JButton.class, StringBank.OK.getI18n()).doClick();
            });
            dialog[0].setVisible(true);
        });
        // Checked after invokeAndWait returns, which happens only once the modal setVisible has
        // returned.
        assertTrue(dialog[0].isOkClicked());
        assertEquals("Fixed the deploy step", dialog[0].getComment());
        assertFalse(dialog[0].isVisible());

        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new WorkflowCommentDialog(new TestContext());
            // The same event the window's close button sends, delivered while the dialog is modal.
            SwingUtilities.invokeLater(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
            dialog[0].setVisible(true);
        });
        assertFalse(dialog[0].isOkClicked());
        assertFalse(dialog[0].isVisible());
    }

    /**
     * A non-null text is compared through a cast to JButton, so a text may be given only when the
     * type is JButton; the search is depth-first and returns the first match.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
