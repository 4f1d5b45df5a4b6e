/*
 * Drives the workflow editor through its Swing components while the test thread waits with
 * waitFor. A click that can open a modal dialog is posted with invokeLater, and the dialog is then
 * picked out of the shown windows. showing, find and button walk component trees to reach tool bar
 * buttons, dialog fields and docked panes, and add clones a palette activity into the graph.
 * Results are checked through WorkflowContext against the server that StandInServer.start brings
 * up. setUp records and switches off the preferences that would add dialogs, and tearDown closes
 * leftover windows, hides the editor and restores those preferences, so every test must set the
 * shared editor field.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxGeometry;

import telnerex.components.StringBank;
import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowDeployment;
import telnerex.treenode.TreenodeStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.DialogActivityProperties;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.comp.ClientEntityWrapper;
import telnerex.workflow.properties.comp.InputParamCreationDialog;
import telnerex.workflow.properties.comp.TypeSelectorDialog;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVPropertiesEditor;
import telnerex.workflow.properties.panes.ProcessInputsPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The editor's Save and Deploy buttons on the stand-in server: Save asks a new workflow's name, stores
 * it and locks it; Deploy deploys the workflow on the engine picked in the deploy dialog. An activity
 * dropped from the palette joins the workflow saved, and a Popup Message typed in its docked pane leaves
 * it unmodified once saved. The inputs added in the workflow's Inputs grid keep their values through
 * save and reopen.
 */
class EditorSaveDeployTest {
    /**
     * Base-36 text of System.nanoTime, appended to every workflow name a test saves so that it
     * differs from names saved by another run on the same server; a name already in use makes Save
     * As refuse, as the second test shows.
     */
    private static final String NONCE = Long.toString(System.nanoTime(), 36);
    // The user's settings that add dialogs to Save and Deploy, restored after each test
    private static final String[] SWITCHES = { "WorkflowAutoDeploy", "WorkflowVersionComment", "WorkflowDeployComment",
            "WorkflowDeploymentIndicator" };

    /**
     * The node UserPreferences keeps its settings in, read and written here directly by the keys
     * in SWITCHES.
     */
    private final Preferences settings = Preferences.userNodeForPackage(UserPreferences.class);
    /**
     * kept[i] is the value SWITCHES[i] had before the test, or null when the key was unset, so
     * tearDown can tell whether to remove the key or write it back.
     */
    private final String[] kept = new String[SWITCHES.length];
    /**
     * Returned by StandInServer.start and handed to every editor and lock the tests create.
     */
    private IContext context;
    /**
     * Set by each test, on the event dispatch thread; tearDown reads it to spare the editor's
     * frame from disposal, so a test that never creates an editor would fail there.
     */
    private CVGraphEditorFrame editor;

    @BeforeEach
    void setUp() throws Exception {
        // The original values are read before any of them is overwritten below.
        for (int i = 0; i < SWITCHES.length; i++) {
            kept[i] = settings.get(SWITCHES[i], null);
        }
        // No deployment after each save, no comments asked, no deploying indicator
        UserPreferences.instance().setWorkflowAutoDeploy(false);
        UserPreferences.instance().setWorkflowDeploymentIndicator(false);
        // The two comment switches are written straight to the node by key rather than through a
        // UserPreferences setter.
        settings.putBoolean("WorkflowVersionComment", false);
        settings.putBoolean("WorkflowDeployComment", false);
        // start brings the server up only on its first call in the JVM, but it installs a fresh
        // WorkflowContext and PropertyTypeMap on every call, so each test begins with new session
        // state.
        context = StandInServer.start();
    }

    @AfterEach
    void tearDown() throws Exception {
        // On the event dispatch thread, disposes every shown window except the editor, such as a
        // dialog a failed test left open, and then only hides the editor's frame.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window != editor.getEditorFrame()) {
                    window.dispose();
                }
            }
            editor.getEditorFrame().setVisible(false);
        });
        for (int i = 0; i < SWITCHES.length; i++) {
            // A key that was unset before the test is removed rather than written, so it goes back
            // to reading as its default.
            if (kept[i] == null) {
                settings.remove(SWITCHES[i]);
            } else {
                settings.put(SWITCHES[i], kept[i]);
            }
        }
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void saveOfANewWorkflowStoresItUnderTheNameAskedAndLocksIt() throws Exception {
        String name = "Saved " + NONCE;
        // One-element array so the lambda run on the event dispatch thread can hand the activity's
        // unique name back to the test thread.
        String[] email = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            editor = CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context);
            email[0] = add("Email").getUniqueName();
        });
        answerNameDialog(WorkflowStringBank.Save.getI18n(), name);
        // The supplier yields null while the id is still 0 or less, which keeps waitFor polling
        // until the save has completed and the server has assigned an id.
        int id = waitFor(() -> editor.getWorkflow().getWorkflowId() > 0 ? editor.getWorkflow().getWorkflowId() : null);

        WorkflowEntity listed = null;
        // Scans every listed definition; when several have the id, the last one wins.
        for (WorkflowContainer workflow : WorkflowContext.getInstance().getWorkflowDefinitions()) {
            if (workflow.getEntity().getWorkflowId() == id) {
                listed = workflow.getEntity();
            }
        }
        assertEquals(name, listed.getWorkflowName());
        List<String> activities = new ArrayList<String>();
        for (ActivityDefinition activity : WorkflowContext.getInstance().getWorkflow(listed).getWorkflow().getActivity()) {
            activities.add(activity.getUniqueName());
        }
        // The activity added before saving must be among the stored workflow's activities, found
        // by its unique name.
        assertTrue(activities.contains(email[0]), activities.toString());

        // A second lock object on the same id acts as another session opening the workflow:
        // because the editor took the lock on save, getLock cannot take it, and getLockedBy names
        // the saving user, "admin".
        WorkflowLock other = new WorkflowLock(id, context);
        other.getLock();
        assertFalse(other.hasLock());
        assertEquals("admin", other.getLockedBy());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void saveAfterASaveAsRefusedForATakenNameSavesTheWorkflow() throws Exception {
        // Saved directly through WorkflowContext so that its name is already in use when Save As
        // asks for it.
        WorkflowDefinition taken = new WorkflowDefinition();
        taken.setName("Taken " + NONCE);
        taken.getStart().setUniqueName("Start_1");
        WorkflowContext.getInstance().saveWorkflow(taken);
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName("Kept " + NONCE);
        definition.getStart().setUniqueName("Start_1");
        // The workflow the editor opens; a later Save must go to this entity, not to the taken
        // one.
        WorkflowEntity saved = WorkflowContext.getInstance().saveWorkflow(definition);
        WorkflowDefinition stored = WorkflowContext.getInstance().getWorkflow(saved).getWorkflow();
        SwingUtilities.invokeAndWait(() -> editor = CVGraphEditorFrame.createEditor(stored, saved, 0, 0, context));
        answerNameDialog(WorkflowStringBank.SaveAs.getI18n(), "Taken " + NONCE);
        // Save As with the taken name is refused with an option pane whose message contains
        // "already exists".
        JOptionPane refused = waitFor(() -> showing(JOptionPane.class));
        assertTrue(String.valueOf(refused.getMessage()).contains("already exists"));
        String[] email = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            // The refusal is closed by disposing its window, not by pressing a button, before the
            // workflow is changed again.
            SwingUtilities.getWindowAncestor(refused).dispose();
            email[0] = add("Email").getUniqueName();
        });

        // Posted with invokeLater because Save can open a modal dialog, which would block
        // invokeAndWait.
        SwingUtilities.invokeLater(() -> button(editor.toolBar, WorkflowStringBank.Save.getI18n()).doClick());
        // Yields null while no option pane is shown and the editor is still modified, so waitFor
        // keeps polling; a shown pane ends the wait as "refused", and a cleared modified flag ends
        // it as "saved".
        String outcome = waitFor(() -> showing(JOptionPane.class) != null ? "refused" : editor.isModified() ? null : "saved");
        assertEquals("saved", outcome);
        List<ActivityDefinition> activities = WorkflowContext.getInstance().getWorkflow(saved).getWorkflow().getActivity();
        // The stored definition of the kept workflow now holds the added activity as its first
        // activity.
        assertEquals(email[0], activities.get(0).getUniqueName());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void deployDeploysTheWorkflowOnTheEnginePicked() throws Exception {
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName("Deployed " + NONCE);
        definition.getStart().setUniqueName("Start_1");
        WorkflowEntity saved = WorkflowContext.getInstance().saveWorkflow(definition);
        WorkflowDefinition stored = WorkflowContext.getInstance().getWorkflow(saved).getWorkflow();
        SwingUtilities.invokeAndWait(() -> editor = CVGraphEditorFrame.createEditor(stored, saved, 0, 0, context));
        // Posted with invokeLater because Deploy opens the modal DeployWorkflowDialog.
        SwingUtilities.invokeLater(() -> button(editor.toolBar, TreenodeStringBank.Deploy_Workflow.getI18n()).doClick());

        // The engines are offered with the first one chosen; the user picks the second
        DeployWorkflowDialog dialog = waitFor(() -> showing(DeployWorkflowDialog.class));
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> engines = find(dialog, JComboBox.class);
            // The server offers two engines; index 1 selects the second, whose client name is
            // wfengine02.
            assertEquals(2, engines.getItemCount());
            engines.setSelectedIndex(1);
            assertEquals("wfengine02", ((ClientEntityWrapper) engines.getSelectedItem()).getEntity().getClientName());
            button(dialog, StringBank.OK.getI18n()).doClick();
        });
        // After OK, deployment ends with an option pane whose message is the localized success
        // text.
        JOptionPane done = waitFor(() -> showing(JOptionPane.class));
        assertEquals(WorkflowStringBank.Successfully_deployed_workflow.getI18n(), done.getMessage());

        // Exactly one deployment was recorded for the saved workflow, on the engine picked rather
        // than the preselected first one.
        List<WorkflowDeployment> deployments = WorkflowContext.getInstance().getWorkflowDeployments(saved).getDeployments();
        assertEquals(1, deployments.size());
        assertEquals("wfengine02", deployments.get(0).getClient().getClientName());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void activityDroppedFromThePaletteIsConnectedToStartAndSaved() throws Exception {
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName("Dropped " + NONCE);
        definition.getStart().setUniqueName("Start_1");
        SwingUtilities.invokeAndWait(() -> {
            editor = CVGraphEditorFrame.createEditor(definition, null, 0, 0, context);
            // The palette's tree model; activity searches it from the root for the node labelled
            // Email.
            TreeModel palette = find(editor.getEditorPalette(), JTree.class).getModel();
            CVGraphComponent graph = editor.getGraphComponent();
            // The transfer handler must accept the serialized copy as a drop, as it would one
            // coming from the palette.
            assertTrue(graph.getTransferHandler().importData(graph, dropped(activity(palette, palette.getRoot(), "Email"))));
            // Saves on the event dispatch thread while the editor still has no stored entity; the
            // call must report success.
            assertTrue(editor.saveDefinition(false));
        });

        // After the save, editor.getWorkflow() carries the entity the server created, which is
        // used to read the stored definition back.
        WorkflowDefinition stored = WorkflowContext.getInstance().getWorkflow(editor.getWorkflow()).getWorkflow();
        assertEquals(1, stored.getActivity().size());
        // The single activity is the target of the start's first transition, so the drop also
        // connected it to Start.
        assertEquals(stored.getActivity().get(0).getUniqueName(), stored.getStart().getTransition().get(0).getActivity());
    }

    /**
     * @return the palette's node as a drop inside the program hands it to the graph: a copy made
     *         through serialization
     */
    private static Transferable dropped(Object node) {
        // Writing the node out and reading it back yields a new object with the same content, so
        // the node must be Serializable and its copy must implement Transferable.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(node);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (Transferable) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // The checked exceptions of the round trip are turned into an AssertionError, which
            // fails the calling test.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search of the model: returns the first TransferableTreeNode whose text equals
     * the name, checking a node before its children, and null when no such node exists; a root
     * that holds a category whose child is labelled Email returns that child.
     */
    private static Object activity(TreeModel model, Object node, String name) {
        if (node instanceof TransferableTreeNode && name.equals(node.toString())) {
            return node;
        }
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object found = activity(model, model.getChild(node, i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void inputsOfATypePickedUnderOtherAndOfATimeKeepTheirValuesThroughSaveAndReopen() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor = CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context));
        // The Inputs pane shown with the new editor; its properties editor holds both the add
        // button and the grid of inputs.
        CVPropertiesEditor inputs = find(showing(ProcessInputsPane.class), CVPropertiesEditor.class);

        // The last entry of the type list opens the tree of types, where the user clicks ClientEntity
        SwingUtilities.invokeLater(() -> inputs.getPropertyPane().btnAdd.doClick());
        InputParamCreationDialog engine = waitFor(() -> showing(InputParamCreationDialog.class));
        // Also posted with invokeLater: selecting the last type opens the modal TypeSelectorDialog
        // from inside this selection.
        SwingUtilities.invokeLater(() -> {
            find(engine, JTextField.class).setText("engine");
            JComboBox<?> types = find(engine, JComboBox.class);
            // The last entry is at itemCount - 1; with eight types listed, index 7 is chosen.
            types.setSelectedIndex(types.getItemCount() - 1);
        });
        TypeSelectorDialog selector = waitFor(() -> showing(TypeSelectorDialog.class));
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = find(selector, JTree.class);
            TreePath path = new TreePath(tree.getModel().getRoot());
            // Extends the path one level for each name in turn by comparing each child's text with
            // it; when no child matches, the path stays where it is and the next name is looked
            // for under the same node.
            for (String name : new String[] { "telnerex", "msgs", "CvEntities", "ClientEntity" }) {
                for (int i = 0; i < tree.getModel().getChildCount(path.getLastPathComponent()); i++) {
                    Object child = tree.getModel().getChild(path.getLastPathComponent(), i);
                    path = child.toString().equals(name) ? path.pathByAddingChild(child) : path;
                }
            }
            // Expanding the parent makes the ClientEntity row visible, so getPathBounds returns
            // its bounds rather than null.
            tree.expandPath(path.getParentPath());
            Rectangle bounds = tree.getPathBounds(path);
            // A single click one pixel inside the row selects the type, as the user's click would,
            // before OK accepts it.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, bounds.x + 1, bounds.y + 1, 1, false));
            button(selector, StringBank.OK.getI18n()).doClick();
        });
        // The selector has closed by now, so OK on the creation dialog can run through
        // invokeAndWait and adds the "engine" input as the grid's first row.
        SwingUtilities.invokeAndWait(() -> button(engine, StringBank.OK.getI18n()).doClick());

        SwingUtilities.invokeLater(() -> inputs.getPropertyPane().btnAdd.doClick());
        InputParamCreationDialog time = waitFor(() -> showing(InputParamCreationDialog.class));
        SwingUtilities.invokeAndWait(() -> {
            find(time, JTextField.class).setText("at");
            JComboBox<?> types = find(time, JComboBox.class);
            // Picks the type whose text is "Time"; if several match, the last one is selected.
            for (int i = 0; i < types.getItemCount(); i++) {
                if (String.valueOf(types.getItemAt(i)).equals("Time")) {
                    types.setSelectedIndex(i);
                }
            }
            button(time, StringBank.OK.getI18n()).doClick();
        });

        SwingUtilities.invokeAndWait(() -> {
            CVPropertyTable table = inputs.getPropertyTable();
            // Editing row 0, column 1 brings up the combo of the engine's cell editor, where index
            // 1 selects the engine later read back as wfengine02.
            assertTrue(table.editCellAt(0, 1));
            ((CVDefaultCellEditor) table.getCellEditor()).getComboBox().setSelectedIndex(1);
            // The time input's value goes straight into row 1, column 1 as text.
            table.setValueAt("14:45:00", 1, 1);
        });
        answerNameDialog(WorkflowStringBank.Save.getI18n(), "Typed inputs " + NONCE);
        WorkflowEntity saved = waitFor(() -> editor.getWorkflow().getWorkflowId() > 0 ? editor.getWorkflow() : null);

        WorkflowDefinition stored = WorkflowContext.getInstance().getWorkflow(saved).getWorkflow();
        SwingUtilities.invokeAndWait(() -> {
            // The first editor is only hidden; the new one takes the editor field, so tearDown
            // spares the new editor and disposes nothing else that is still shown.
            editor.getEditorFrame().setVisible(false);
            editor = CVGraphEditorFrame.createEditor(stored, saved, 0, 0, context);
            CVPropertyTable table = find(showing(ProcessInputsPane.class), CVPropertiesEditor.class).getPropertyTable();
            // Rows come back in the order they were added, engine first, each with its name in
            // column 0 and its value in column 1.
            assertEquals("engine", table.getValueAt(0, 0));
            assertEquals("wfengine02", String.valueOf(table.getValueAt(0, 1)));
            assertEquals("at", table.getValueAt(1, 0));
            assertEquals("14:45:00", table.getValueAt(1, 1));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void popupMessageTypedInItsDockedPaneLeavesTheSavedWorkflowUnmodified() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor = CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context);
            // Selecting the new cell shows its docked DialogActivityProperties pane, which waitFor
            // then picks up.
            editor.getGraphComponent().getGraph().setSelectionCell(add("PopupMessage"));
        });
        DialogActivityProperties message = waitFor(() -> showing(DialogActivityProperties.class));
        SwingUtilities.invokeAndWait(() -> {
            // The first text field and the first text pane of the pane take the title and the
            // message.
            find(message, JTextField.class).setText("Disk check");
            find(message, JTextPane.class).setText("The disk is almost full");
            // Typing in the pane marks the editor modified before the save.
            assertTrue(editor.isModified());
        });
        answerNameDialog(WorkflowStringBank.Save.getI18n(), "Popup message " + NONCE);
        waitFor(() -> editor.getWorkflow().getWorkflowId() > 0 ? editor.getWorkflow() : null);

        // After the save, the edits made in the docked pane have not marked the editor modified
        // again.
        SwingUtilities.invokeAndWait(() -> assertFalse(editor.isModified()));
    }

    /**
     * Clicks that button of the editor's tool bar and answers the name dialog it opens with that name.
     */
    private void answerNameDialog(String button, String name) throws Exception {
        // Posted with invokeLater because the click opens the modal NameDialog; the name then goes
        // into the dialog's first text field before OK.
        SwingUtilities.invokeLater(() -> button(editor.toolBar, button).doClick());
        NameDialog dialog = waitFor(() -> showing(NameDialog.class));
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTextField.class).setText(name);
            button(dialog, StringBank.OK.getI18n()).doClick();
        });
    }

    /**
     * Drops a copy of a palette activity on the workflow, as the palette does.
     */
    private StepCell add(String activity) {
        try {
            // Clones the activity from the "telnerex.cte.workflow.activities" group so the
            // palette's own cell is not added to the graph; must run on the event dispatch thread
            // after the editor is set.
            StepCell cell = (StepCell) editor.getComponentMap().getComponent("telnerex.cte.workflow.activities", activity).clone();
            // Places the copy at x 200, y 40 with the cell's default size.
            cell.setGeometry(new mxGeometry(200, 40, StepCell.DEFAULT_CELL_WIDTH, StepCell.DEFAULT_CELL_HEIGHT));
            editor.getGraphComponent().getGraph().addCell(cell);
            return cell;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static <T> T waitFor(Supplier<T> found) throws Exception {
        Object[] value = new Object[1];
        while (value[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> value[0] = found.get());
        }
        // The unchecked cast holds because the value came from the Supplier<T>.
        @SuppressWarnings("unchecked")
        T result = (T) value[0];
        return result;
    }

    /**
     * @return the component of that type in a window shown, or that window itself, null when none is shown
     */
    private static <T extends Component> T showing(Class<T> type) {
        // Checks windows in the order Window.getWindows lists them and returns the first shown one
        // that is, or contains, a component of the type.
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                Component match = type.isInstance(window) ? window : find(window, type);
                if (match != null) {
                    return type.cast(match);
                }
            }
        }
        return null;
    }

    /**
     * Depth-first and in component order: each child is checked before its own descendants, and
     * the first match is returned.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T match = child instanceof Container ? find((Container) child, type) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * Matches a button by its exact text, such as the localized label of Save on the editor's tool
     * bar, searching depth-first like find.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton match = child instanceof Container ? button((Container) child, text) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }
}
