/*
 * Drives two dialogs through their Swing components with StandInServer running, and checks what
 * WorkflowContext reads back afterwards. One is a workflow's Properties dialog, reached from the
 * workflow's child node under WorkflowsNode; the other is the Email Approval Settings dialog,
 * reached from the WorkflowsNode menu. Each test queues a menu click, polls for the dialog with
 * waitFor, edits it on the event thread, presses OK and polls with waitClosed before reading back.
 * Components are found by type and text with find, and the email fields by the label in front of
 * them.
 */
package telnerex.workflow.properties;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.components.StringBank;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowFlags;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.StandInServer;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.CVPropertyTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The Properties dialog of a workflow, opened from the workflow's node in the console tree, with the
 * configuration of its deployed version, and the Email Approval Settings dialog, opened from the
 * workflows' node, on the stand-in server.
 */
class WorkflowPropertiesTest {

    /**
     * Disposes every showing dialog after each test, so a dialog left open by a failed test is not
     * what the next test's waitFor returns.
     */
    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    window.dispose();
                }
            }
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void propertiesSavedWithOkReachTheServer() throws Exception {
        IContext context = StandInServer.start();
        WorkflowDefinition definition = new WorkflowDefinition();
        // The base-36 nanoTime suffix keeps the name unique for each run.
        definition.setName("Properties " + Long.toString(System.nanoTime(), 36));
        definition.getStart().setUniqueName("Start_1");
        WorkflowEntity saved = WorkflowContext.getInstance().saveWorkflow(definition);

        WorkflowProperties dialog = open(context, saved);
        SwingUtilities.invokeAndWait(() -> {
            // The first JTextArea found in the dialog is taken as the description field.
            find(dialog, JTextArea.class, area -> true).setText("Checks the nightly backups");
            find(dialog, JCheckBox.class, box -> WorkflowStringBank.Disabled.getI18n().equals(box.getText())).setSelected(true);
            ok(dialog);
        });
        waitClosed(dialog);

        WorkflowContainer read = WorkflowContext.getInstance().getWorkflow(saved);
        assertEquals("Checks the nightly backups", read.getDescription());
        // Flags form a bit set: AND with DISABLED's value must be nonzero, and AND with
        // AUTODEPLOY's value must be 0.
        assertTrue((read.getFlags() & WorkflowFlags.DISABLED.getEnumValue()) != 0);
        assertEquals(0, read.getFlags() & WorkflowFlags.AUTODEPLOY.getEnumValue());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void emailApprovalSavedWithOkShowsWhenOpenedAgain() throws Exception {
        JPopupMenu menu = WorkflowsNode.getInstance(StandInServer.start()).getPopupMenu();
        String host = "mail" + Long.toString(System.nanoTime(), 36) + ".example.com";

        click(menu, WorkflowStringBank.EmailApprovalProperties.getI18n());
        EmailApprovalProperties first = waitFor(EmailApprovalProperties.class);
        SwingUtilities.invokeAndWait(() -> {
            // Selects the first JCheckBox found in the dialog before the three text fields are
            // filled.
            find(first, JCheckBox.class, box -> true).setSelected(true);
            JTextField[] fields = fields(first);
            fields[0].setText("approvals");
            fields[1].setText(host);
            fields[2].setText("Approvals/Workflows");
            ok(first);
        });
        waitClosed(first);

        click(menu, WorkflowStringBank.EmailApprovalProperties.getI18n());
        EmailApprovalProperties second = waitFor(EmailApprovalProperties.class);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(find(second, JCheckBox.class, box -> true).isSelected());
            JTextField[] fields = fields(second);
            assertEquals("approvals", fields[0].getText());
            assertEquals(host, fields[1].getText());
            assertEquals("Approvals/Workflows", fields[2].getText());
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void passwordWhoseConfirmationWasCancelledIsNotSaved() throws Exception {
        JPopupMenu menu = WorkflowsNode.getInstance(StandInServer.start()).getPopupMenu();
        // Password as stored before the test, compared at the end with assertArrayEquals.
        byte[] stored = WorkflowContext.getInstance().getEmailApproval().getPassword();

        click(menu, WorkflowStringBank.EmailApprovalProperties.getI18n());
        EmailApprovalProperties dialog = waitFor(EmailApprovalProperties.class);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JCheckBox.class, box -> true).setSelected(true);
            JTextField[] fields = fields(dialog);
            fields[0].setText("approvals");
            fields[1].setText("mail.example.com");
            fields[2].setText("Approvals");
            find(dialog, JPasswordField.class, field -> true).setText("typed by mistake");
        });
        // OK is queued rather than waited for, because pressing it opens a confirmation window and
        // the test thread must be free to look for it.
        SwingUtilities.invokeLater(() -> ok(dialog));
        Window confirmation = null;
        // Looks for a showing PDialog other than the settings dialog; the loop has no limit, so
        // the test's Timeout ends it if none shows.
        while (confirmation == null) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof PDialog && window != dialog && window.isShowing()) {
                    confirmation = window;
                }
            }
        }
        // Copied into an effectively final local so the lambda below can capture it.
        Window confirm = confirmation;
        SwingUtilities.invokeAndWait(() -> {
            find(confirm, AbstractButton.class, button -> StringBank.CANCEL.getI18n().equals(button.getText())).doClick();
            find(dialog, JCheckBox.class, box -> true).setSelected(false);
            ok(dialog);
        });
        waitClosed(dialog);

        assertArrayEquals(stored, WorkflowContext.getInstance().getEmailApproval().getPassword());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void configurationOfTheDeployedVersionIsShownAndSaved() throws Exception {
        IContext context = StandInServer.start();
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName("Configured " + Long.toString(System.nanoTime(), 36));
        definition.getStart().setUniqueName("Start_1");
        SchemaUtils.addChild(definition.getSchema().getConfiguration(), "retries", String.class);
        definition.setConfiguration("<configuration><retries>3</retries></configuration>");
        WorkflowEntity saved = WorkflowContext.getInstance().saveWorkflow(definition);
        WorkflowContext.getInstance().deployWorkflow(saved, WorkflowContext.getInstance().getWorkflowEngines().get(0));

        WorkflowProperties dialog = open(context, saved);
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = find(dialog, JTabbedPane.class, pane -> true);
            int tab = tabs.indexOfTab(WorkflowStringBank.Configuration.getI18n());
            // indexOfTab returns -1 when no tab has that title, so this checks that the tab
            // exists.
            assertTrue(tab >= 0);
            // The first CVPropertyTable inside that tab; row 0 holds retries, with its name in
            // column 0 and its value in column 1.
            CVPropertyTable table = find((Container) tabs.getComponentAt(tab), CVPropertyTable.class, grid -> true);
            assertEquals("retries", table.getValueAt(0, 0));
            assertEquals("3", table.getValueAt(0, 1));
            table.setValueAt("5", 0, 1);
            ok(dialog);
        });
        waitClosed(dialog);

        // The config settings are parsed as XML and their retries child is read.
        assertEquals("5", Util.parseXml(WorkflowContext.getInstance().getWorkflow(saved).getConfigSettings()).getChildText("retries"));
    }

    /**
     * Opens the Properties dialog of a workflow from its node in the console tree.
     */
    private static WorkflowProperties open(IContext context, WorkflowEntity saved) throws Exception {
        WorkflowsNode workflows = WorkflowsNode.getInstance(context);
        // refresh(null) reloads the children so that the workflow saved just before is among them.
        workflows.refresh(null);

        CommNetTreeNode[] node = new CommNetTreeNode[1];
        SwingUtilities.invokeAndWait(() -> {
            for (CommNetTreeNode child : workflows.getChildrens()) {
                IdNameItem item = child.getIdNameItem();
                // The node is matched on the event thread by its item's id against the saved
                // workflow's id; with several matches, the last one is kept.
                if (item.getId() == saved.getWorkflowId()) {
                    node[0] = child;
                }
            }
        });
        // Fails here if no child node belongs to the saved workflow, before any menu is used.
        assertNotNull(node[0]);
        click(node[0].getPopupMenu(), WorkflowStringBank.Properties.getI18n());
        return waitFor(WorkflowProperties.class);
    }

    /**
     * @return the mailbox, server and folder fields of the email approval dialog, by their labels
     */
    private static JTextField[] fields(EmailApprovalProperties dialog) {
        // The label order sets the order of the returned fields: mailbox, server, folder.
        String[] labels = { WorkflowStringBank.Mailbox.getI18n(), WorkflowStringBank.EmailServer.getI18n(), WorkflowStringBank.Folder.getI18n() };
        JTextField[] fields = new JTextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            JLabel name = find(dialog, JLabel.class, l -> label.equals(l.getText()));
            Container row = name.getParent();
            int at = Arrays.asList(row.getComponents()).indexOf(name);
            // The field is the component right after its label in the label's parent, e.g. a label
            // at index 2 gives the field at index 3.
            fields[i] = (JTextField) row.getComponent(at + 1);
        }
        return fields;
    }

    /**
     * Chooses a menu item later on the event thread, since it opens a modal dialog.
     */
    private static void click(JPopupMenu menu, String text) {
        for (Component component : menu.getComponents()) {
            if (component instanceof JMenuItem && text.equals(((JMenuItem) component).getText())) {
                SwingUtilities.invokeLater(((JMenuItem) component)::doClick);
                return;
            }
        }
        throw new AssertionError("No menu item " + text);
    }

    private static void ok(Window dialog) {
        // Clicks the first button anywhere in the window whose text equals StringBank's OK text.
        find(dialog, AbstractButton.class, button -> StringBank.OK.getI18n().equals(button.getText())).doClick();
    }

    /**
     * Polls every 100 ms without limit and returns the first showing window of the type;
     * closeWindows keeps an older dialog of the same type from being returned.
     */
    private static <T extends Window> T waitFor(Class<T> type) throws Exception {
        while (true) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
    }

    /**
     * Returns once the window no longer shows; only the test's Timeout ends the wait if it never
     * closes.
     */
    private static void waitClosed(Window window) throws Exception {
        while (window.isShowing()) {
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first search: a component that matches both the type and the predicate is returned
     * before its own children are searched, and null comes back if none matches. Callers use the
     * result directly, so a missing component ends in a NullPointerException.
     */
    private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> match) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && match.test(type.cast(component))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
