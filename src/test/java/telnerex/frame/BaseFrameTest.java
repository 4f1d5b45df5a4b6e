/*
 * Drives the console end to end. startConsole starts the server, saves one workflow and launches
 * BaseFrame.main; each test then saves its own workflows through WorkflowContext, clicks
 * popup-menu items of the workflows node or of a workflow's node, and works the dialogs that open.
 * Clicks that may open a modal dialog are posted with invokeLater, and the test thread polls with
 * waitFor until the expected window or message is showing. Every name carries NONCE, so this run's
 * workflows cannot be confused with earlier ones, and closeWindows disposes whatever dialogs a
 * test leaves open.
 */
package telnerex.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.commcell.CommCellAware;
import telnerex.components.StringBank;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.BulkDeployment;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.schedule.common.CommonStringBank;
import telnerex.schedule.common.SaveAsScriptPropertiesDialog;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.TreenodeStringBank;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.CVGraphEditorFrame;
import telnerex.workflow.StandInServer;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.interactions.InteractionDialog;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.tasks.BulkDeploymentDialog;
import telnerex.workflow.tasks.BulkExportDialog;
import telnerex.workflow.tasks.BulkImportDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The console as BaseFrame.main starts it on the stand-in server: its tree lists the server's
 * workflows, and the menus of the tree's nodes edit, delete, export, import and run them; a run whose
 * inputs form holds a refused value does not start.
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class BaseFrameTest {
    /**
     * Base-36 form of the nano clock, added to every saved name so this run's workflows differ
     * from earlier ones on the same server; a reading of 1000000 gives "lfls".
     */
    private static final String NONCE = Long.toString(System.nanoTime(), 36);
    /**
     * Saved before the console starts, so the console's first load must already list it.
     */
    private static final String LISTED = "Listed " + NONCE;

    private static WorkflowsNode workflows;

    @BeforeAll
    static void startConsole() throws Exception {
        // The server has to be up before anything is saved, and the workflow is saved before
        // BaseFrame.main so the tree's first read includes it. The workflows node is looked up
        // last, once the console has built it.
        StandInServer.start();
        save(definition(LISTED, null));
        BaseFrame.main(new String[0]);
        workflows = WorkflowsNode.getInstance(CommCellAware.DEFAULT);
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Disposes, on the event thread, every showing window except the main frame, so a dialog
        // one test leaves open is not found by the next test's lookups.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window != BaseFrame.getInstance() && window.isShowing()) {
                    window.dispose();
                }
            }
        });
    }

    @Test
    void treeListsTheServersWorkflows() throws Exception {
        // The server's list is read on the test thread and the tree's on the event thread;
        // assertEquals on the lists compares order as well as names.
        List<String> server = new ArrayList<String>();
        for (WorkflowContainer workflow : WorkflowContext.getInstance().getWorkflowDefinitions()) {
            server.add(workflow.getEntity().getWorkflowName());
        }
        List<String> tree = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            CommNetTreeNode root = (CommNetTreeNode) find(BaseFrame.getInstance(), JTree.class).getModel().getRoot();
            for (CommNetTreeNode node : root.getChildrens()) {
                tree.add(node.getIdNameItem().getName());
            }
        });
        assertTrue(tree.contains(LISTED));
        assertEquals(server, tree);
    }

    @Test
    void editOpensTheSavedDefinition() throws Exception {
        WorkflowEntity saved = save(definition("Edited " + NONCE, "PopupInput_3"));
        // Posted with invokeLater, so the test thread is free to poll for the editor while the
        // click's work runs.
        click(node(saved).getPopupMenu(), WorkflowStringBank.Edit.getI18n());

        // Looks for a showing JFrame whose first content component is the graph editor.
        CVGraphEditorFrame editor = waitFor(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing() && frame instanceof JFrame && ((JFrame) frame).getContentPane().getComponentCount() > 0
                        && ((JFrame) frame).getContentPane().getComponent(0) instanceof CVGraphEditorFrame) {
                    return (CVGraphEditorFrame) ((JFrame) frame).getContentPane().getComponent(0);
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(saved.getWorkflowId(), editor.getWorkflow().getWorkflowId());
            assertEquals("Edited " + NONCE, editor.getProcessCell().getName());
            List<String> steps = new ArrayList<String>();
            for (StepCell step : editor.getGraphComponent().getGraph().getAllSteps()) {
                steps.add(step.getUniqueName());
            }
            assertTrue(steps.contains("PopupInput_3"), steps.toString());
        });
    }

    @Test
    void deleteRemovesTheWorkflow() throws Exception {
        WorkflowEntity saved = save(definition("Deleted " + NONCE, null));
        click(node(saved).getPopupMenu(), WorkflowStringBank.Delete.getI18n());
        Dialog confirm = waitFor(() -> showing(Dialog.class, WorkflowStringBank.ConfirmDeletion.getI18n()));
        // The button is found by the look and feel's own Yes text, which is the text JOptionPane
        // puts on it.
        SwingUtilities.invokeAndWait(() -> button(confirm, UIManager.getString("OptionPane.yesButtonText")).doClick());

        // waitFor treats null as "not yet", so the lambda maps the workflow's absence to TRUE.
        waitFor(() -> workflows.getWorkflow(saved.getWorkflowName()) == null ? Boolean.TRUE : null);
        SwingUtilities.invokeAndWait(() -> assertNull(child(saved)));
        // Checks the server's list by id as well as the tree.
        for (WorkflowContainer workflow : WorkflowContext.getInstance().getWorkflowDefinitions()) {
            assertTrue(workflow.getEntity().getWorkflowId() != saved.getWorkflowId());
        }
    }

    @Test
    void bulkExportThenImportGivesTheWorkflowsBackUnderNewNames() throws Exception {
        String[] names = { "Exported A " + NONCE, "Exported B " + NONCE };
        save(definition(names[0], "PopupInput_2"));
        save(definition(names[1], null));
        // Reloads the workflows so the export dialog's rows can include the two just saved.
        refresh();
        File folder = Files.createTempDirectory("bulk").toFile();

        click(workflows.getPopupMenu(), WorkflowStringBank.BulkExport.getI18n());
        BulkExportDialog export = waitFor(() -> showing(BulkExportDialog.class, null));
        SwingUtilities.invokeAndWait(() -> {
            // The dialog's first text field takes the target folder. In its first table, column 1
            // holds the name and column 0 the tick that selects the row.
            find(export, JTextField.class).setText(folder.getPath());
            TableModel rows = find(export, JTable.class).getModel();
            for (int row = 0; row < rows.getRowCount(); row++) {
                if (rows.getValueAt(row, 1).equals(names[0]) || rows.getValueAt(row, 1).equals(names[1])) {
                    rows.setValueAt(Boolean.TRUE, row, 0);
                }
            }
            button(export, WorkflowStringBank.Export.getI18n()).doClick();
        });
        closeMessage(WorkflowStringBank.ExportComplete.getI18n());
        // Each workflow is expected in the folder as its name followed by .xml.
        File[] files = { new File(folder, names[0] + ".xml"), new File(folder, names[1] + ".xml") };

        click(workflows.getPopupMenu(), WorkflowStringBank.BulkImport.getI18n());
        // The chooser is looked for inside every showing dialog, since it is not a window itself.
        JFileChooser chooser = waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing() && find((Dialog) window, JFileChooser.class) != null) {
                    return find((Dialog) window, JFileChooser.class);
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // Selecting the files and approving acts as a user picking them and pressing the
            // approve button.
            chooser.setSelectedFiles(files);
            chooser.approveSelection();
        });
        BulkImportDialog importing = waitFor(() -> showing(BulkImportDialog.class, null));
        SwingUtilities.invokeAndWait(() -> {
            TableModel rows = find(importing, JTable.class).getModel();
            for (int row = 0; row < rows.getRowCount(); row++) {
                // Column 0 holds the name each file will be imported under. Prefixing it keeps the
                // imports from clashing with the originals, so "Exported A x" becomes "Imported
                // Exported A x".
                rows.setValueAt("Imported " + rows.getValueAt(row, 0), row, 0);
            }
            button(importing, WorkflowStringBank.Import.getI18n()).doClick();
        });
        closeMessage(WorkflowStringBank.ImportComplete.getI18n());

        for (String name : names) {
            WorkflowContainer original = workflows.getWorkflow(name);
            WorkflowContainer imported = workflows.getWorkflow("Imported " + name);
            assertNotNull(original);
            assertNotNull(imported);
            // Different ids show that the import created new workflows rather than overwriting the
            // originals.
            assertTrue(imported.getEntity().getWorkflowId() != original.getEntity().getWorkflowId());
            SwingUtilities.invokeAndWait(() -> assertNotNull(child(imported.getEntity())));
            assertEquals(activities(original.getEntity()), activities(imported.getEntity()));
        }
        // definition adds PopupInput_2 as the only activity, with the start held apart, so the
        // imported copy of the first workflow must list exactly that one name.
        assertEquals(List.of("PopupInput_2"), activities(workflows.getWorkflow("Imported " + names[0]).getEntity()));
    }

    @Test
    void bulkDeploymentSavedAsScriptWritesTheScriptAndDeploysNothing() throws Exception {
        List<String> names = List.of("Scripted A " + NONCE, "Scripted B " + NONCE);
        save(definition(names.get(0), null));
        save(definition(names.get(1), null));
        refresh();
        File script = new File(Files.createTempDirectory("script").toFile(), "deploy.xml");

        click(workflows.getPopupMenu(), WorkflowStringBank.BulkDeployment.getI18n());
        BulkDeploymentDialog deployment = waitFor(() -> showing(BulkDeploymentDialog.class, null));
        SwingUtilities.invokeAndWait(() -> {
            TableModel rows = find(deployment, JTable.class).getModel();
            for (int row = 0; row < rows.getRowCount(); row++) {
                // Ticks the rows of the two workflows and unticks every other row.
                rows.setValueAt(names.contains(rows.getValueAt(row, 1)), row, 0);
            }
        });
        List<String> engines = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            // all gathers tables depth-first in component order, so index 1 is the second table.
            // The test ticks all its rows and later expects their names as the script's clients.
            TableModel rows = all(deployment, JTable.class).get(1).getModel();
            for (int row = 0; row < rows.getRowCount(); row++) {
                rows.setValueAt(Boolean.TRUE, row, 0);
                engines.add((String) rows.getValueAt(row, 1));
            }
        });
        // Uses invokeLater because the click opens a modal dialog, and invokeAndWait would not
        // return until that dialog closed.
        SwingUtilities.invokeLater(() -> button(deployment, CommonStringBank.SAVE_AS_SCRIPT.getI18n()).doClick());
        SaveAsScriptPropertiesDialog saving = waitFor(() -> showing(SaveAsScriptPropertiesDialog.class, null));
        SwingUtilities.invokeAndWait(() -> {
            // Picks the second entry of the dialog's first combo box and types the script path
            // into its first text field before pressing OK.
            find(saving, JComboBox.class).setSelectedIndex(1);
            find(saving, JTextField.class).setText(script.getPath());
            button(saving, StringBank.OK.getI18n()).doClick();
        });

        assertTrue(script.isFile());
        BulkDeployment saved = XMLDecoder.decode(Files.readString(script.toPath()), new BulkDeployment());
        List<String> scripted = new ArrayList<String>();
        for (WorkflowEntity workflow : saved.getWorkflows()) {
            scripted.add(workflow.getWorkflowName());
        }
        // The script must name exactly the two ticked workflows, A before B.
        assertEquals(names, scripted);
        List<String> clients = new ArrayList<String>();
        for (ClientEntity client : saved.getClients()) {
            clients.add(client.getClientName());
        }
        // Two engine rows were ticked on this server, and the script's clients must match their
        // names in table order.
        assertEquals(2, clients.size());
        assertEquals(engines, clients);
        // The written file carries no save-as-script setting of its own.
        assertNull(saved.getSaveAsScript());
        // Empty deployments after a refresh show that saving the script deployed nothing.
        refresh();
        for (String name : names) {
            assertTrue(workflows.getWorkflow(name).getDeployments().isEmpty());
        }
    }

    @Test
    void executeShowsTheInteractionOfAPopupInput() throws Exception {
        WorkflowEntity saved = save(definition("Executed " + NONCE, "PopupInput_5"));
        click(node(saved).getPopupMenu(), TreenodeStringBank.Execute_Workflow.getI18n());
        // The run dialog's title is the workflow name, " - " and the Execute Workflow text.
        Dialog run = waitFor(() -> showing(Dialog.class, "Executed " + NONCE + " - " + WorkflowStringBank.ExecuteWorkflow.getI18n()));
        SwingUtilities.invokeAndWait(() -> button(run, WorkflowStringBank.Execute.getI18n()).doClick());

        // The popup activity's interaction opens in a dialog titled with its unique name.
        InteractionDialog interaction = waitFor(() -> showing(InteractionDialog.class, "PopupInput_5"));
        assertEquals("PopupInput_5", interaction.getTitle());
        // The job-started text gets the regex \d+ in place of its %s, so the message for any job
        // id matches.
        waitFor(() -> message(String.format(TreenodeStringBank.Workflow_Job_Started.getI18n(), "\\d+")));
    }

    @Test
    void executeWithARefusedValueStartsNoJob() throws Exception {
        WorkflowDefinition definition = definition("Refused " + NONCE, null);
        // An integer input named count gives the run form a row whose value the test can make
        // invalid.
        SchemaUtils.addChild(definition.getSchema().getInputs(), "count", Integer.class);
        WorkflowEntity saved = save(definition);
        click(node(saved).getPopupMenu(), TreenodeStringBank.Execute_Workflow.getI18n());
        Dialog run = waitFor(() -> showing(Dialog.class, "Refused " + NONCE + " - " + WorkflowStringBank.ExecuteWorkflow.getI18n()));
        SwingUtilities.invokeAndWait(() -> {
            JTable form = find(run, JTable.class);
            // Row 0, column 1 is the value cell of count. editCellAt returns false if the cell
            // cannot be edited, which fails the test there.
            assertTrue(form.editCellAt(0, 1));
            JComboBox<?> value = ((CVDefaultCellEditor) form.getCellEditor()).getComboBox();
            ((JTextComponent) value.getEditor().getEditorComponent()).setText("abc");
        });
        // Uses invokeLater, since Execute opens the modal error message while the test thread
        // waits.
        SwingUtilities.invokeLater(() -> button(run, WorkflowStringBank.Execute.getI18n()).doClick());

        closeMessage(MessageFormat.format(WorkflowStringBank.Error_in_Input.getI18n(), "count", WorkflowStringBank.Invalid_Value.getI18n()));
        SwingUtilities.invokeAndWait(() -> {
            // The run dialog stays open, and once the error is closed no message dialog of any
            // text is showing, the job-started one included.
            assertTrue(run.isShowing());
            assertNull(message(".*"));
        });
    }

    /**
     * Builds a definition with the start step Start_1. When popupInput is not null, it also adds
     * one PopupInput activity of that unique name, reached from the start; with null, the
     * definition has the start only.
     */
    private static WorkflowDefinition definition(String name, String popupInput) {
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName(name);
        definition.getStart().setUniqueName("Start_1");
        if (popupInput != null) {
            TransitionDefinition transition = new TransitionDefinition();
            transition.setActivity(popupInput);
            definition.getStart().getTransition().add(transition);
            ActivityDefinition popup = new ActivityDefinition();
            popup.setUniqueName(popupInput);
            popup.setNamespace("telnerex.cte.workflow.activities");
            popup.setName("PopupInput");
            definition.getActivity().add(popup);
        }
        return definition;
    }

    private static WorkflowEntity save(WorkflowDefinition definition) throws Exception {
        return WorkflowContext.getInstance().saveWorkflow(definition);
    }

    /**
     * Reads the saved definition back from the server and lists its activities in order; the start
     * step is not among them.
     */
    private static List<String> activities(WorkflowEntity workflow) throws Exception {
        List<String> names = new ArrayList<String>();
        for (ActivityDefinition activity : WorkflowContext.getInstance().getWorkflow(workflow).getWorkflow().getActivity()) {
            names.add(activity.getUniqueName());
        }
        return names;
    }

    /**
     * Reads the workflows again, as the Refresh item of the workflows' menu does.
     */
    private static void refresh() throws Exception {
        SwingUtilities.invokeAndWait(() -> item(workflows.getPopupMenu(), WorkflowStringBank.Refresh.getI18n()).doClick());
    }

    /**
     * Refreshes first so a workflow saved moments ago has a node; the one-element array carries
     * the node out of the event-thread lambda.
     */
    private static CommNetTreeNode node(WorkflowEntity workflow) throws Exception {
        refresh();
        CommNetTreeNode[] node = new CommNetTreeNode[1];
        SwingUtilities.invokeAndWait(() -> node[0] = child(workflow));
        assertNotNull(node[0]);
        return node[0];
    }

    /**
     * Matches by id rather than name; callers run it on the event thread.
     */
    private static CommNetTreeNode child(WorkflowEntity workflow) {
        for (CommNetTreeNode node : workflows.getChildrens()) {
            if (node.getIdNameItem().getId() == workflow.getWorkflowId()) {
                return node;
            }
        }
        return null;
    }

    /**
     * Chooses a menu item later on the event thread, since it may open a modal dialog.
     */
    private static void click(JPopupMenu menu, String text) {
        SwingUtilities.invokeLater(() -> item(menu, text).doClick());
    }

    private static JMenuItem item(JPopupMenu menu, String text) {
        for (Component component : menu.getComponents()) {
            if (component instanceof JMenuItem && ((JMenuItem) component).getText().equals(text)) {
                return (JMenuItem) component;
            }
        }
        // Fails the test with the missing item's text rather than returning null.
        throw new AssertionError("No menu item " + text);
    }

    /**
     * @return the showing message dialog whose message matches the pattern, null for none
     */
    private static Dialog message(String pattern) {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing()) {
                JOptionPane pane = find((Dialog) window, JOptionPane.class);
                // matches needs the whole message to fit the pattern; String.valueOf lets a
                // non-string message be compared by its text.
                if (pane != null && String.valueOf(pane.getMessage()).matches(pattern)) {
                    return (Dialog) window;
                }
            }
        }
        return null;
    }

    private static void closeMessage(String message) throws Exception {
        // The message text is quoted so its characters match literally.
        Dialog dialog = waitFor(() -> message(Pattern.quote(message)));
        SwingUtilities.invokeAndWait(() -> button(dialog, UIManager.getString("OptionPane.okButtonText")).doClick());
    }

    /**
     * @return a showing window of the class with the title, any title when null
     */
    private static <T extends Window> T showing(Class<T> type, String title) {
        for (Window window : Window.getWindows()) {
            // A title is compared only for dialogs, so a frame matches only when title is null.
            if (type.isInstance(window) && window.isShowing()
                    && (title == null || (window instanceof Dialog && title.equals(((Dialog) window).getTitle())))) {
                return type.cast(window);
            }
        }
        return null;
    }

    /**
     * Polls on the calling thread every 100 ms with no limit of its own; the class-level 60-second
     * timeout is what ends a wait that never succeeds.
     */
    private static <T> T waitFor(Supplier<T> condition) throws Exception {
        T found;
        while ((found = condition.get()) == null) {
            Thread.sleep(100);
        }
        return found;
    }

    /**
     * Searches depth-first in component order and returns the first match; a matching container is
     * returned without looking inside it.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            } else if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    /**
     * Searches depth-first for a button whose text equals the given text exactly, and returns null
     * when there is none.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
