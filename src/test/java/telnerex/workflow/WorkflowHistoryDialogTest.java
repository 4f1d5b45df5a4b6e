/*
 * Saves two versions of one workflow through WorkflowContext and opens the Version History dialog
 * from a WorkflowNode's popup menu. It sorts the dialog's table so the newest version is on top
 * and picks Edit Version from that row's menu; the editor that opens must show the steps of
 * version 2. Menu clicks that open windows are queued with invokeLater, and the test thread finds
 * the windows with waitFor, which polls on the event thread. Windows present before each test are
 * noted, so the clean-up disposes only the windows the test opened.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.treenode.WorkflowNode;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.context.WorkflowContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The Version History of a workflow node's menu: its row menu's Edit Version opens the editor on the
 * version of the row chosen, also after the table was sorted by a column.
 */
class WorkflowHistoryDialogTest {

    /**
     * Windows that existed before the test, recorded by noteWindows; closeNewWindows leaves these
     * alone.
     */
    private final List<Window> before = new ArrayList<Window>();

    @BeforeEach
    void noteWindows() throws Exception {
        // Loads MouseEvent before a window of the test shows: loading it on the event thread while the
        // toolkit's thread makes the first pointer event of a new window deadlocks the two.
        Class.forName(MouseEvent.class.getName());
        SwingUtilities.invokeAndWait(() -> before.addAll(List.of(Window.getWindows())));
    }

    @AfterEach
    void closeNewWindows() throws Exception {
        // Disposes each showing window that was not there before, which covers the history dialog
        // and the editor frame.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && !before.contains(window)) {
                    window.dispose();
                }
            }
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void editVersionOpensTheVersionOfTheChosenRowOfTheSortedTable() throws Exception {
        IContext context = StandInServer.start();
        // The nanoTime suffix makes each run work on a workflow name that was not saved before.
        String name = "History " + System.nanoTime();
        // Two saves under one name; the sort check below expects them as versions 1 and 2, and the
        // different activity names tell the versions apart in the editor.
        save(name, "PopupInput_1");
        WorkflowEntity saved = save(name, "PopupInput_2");
        WorkflowNode node = new WorkflowNode(WorkflowContext.getInstance().getWorkflow(saved), context);

        // The click is queued so the test thread is not held while the dialog opens; waitFor then
        // polls until it shows.
        SwingUtilities.invokeLater(() -> item(node.getPopupMenu(), WorkflowStringBank.VersionHistory.getI18n()).doClick());
        WorkflowHistoryDialog dialog = waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof WorkflowHistoryDialog && window.isShowing()) {
                    return (WorkflowHistoryDialog) window;
                }
            }
            return null;
        });

        SwingUtilities.invokeAndWait(() -> {
            JTable table = find(dialog, JTable.class);
            // Two clicks on the Version header: newest version first
            table.getRowSorter().toggleSortOrder(0);
            table.getRowSorter().toggleSortOrder(0);
            // getValueAt works in view order, so after the sort row 0 must hold version 2.
            assertEquals(2, table.getValueAt(0, 0));

            // A right-button press inside the first view row's cell is sent straight to the table
            // with popupTrigger set, to open the row menu for that view row.
            Rectangle row = table.getCellRect(0, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    row.x + 5, row.y + 5, 1, true, MouseEvent.BUTTON3));
            // The popup just shown is the first element of the menu selection path, which is the
            // only place the test can reach it.
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            // Choosing Edit Version on view row 0 must open version 2, so the dialog has to map
            // the sorted view row to its model row.
            item(menu, WorkflowStringBank.EditVersion.getI18n()).doClick();
        });

        // The editor is found as a showing JFrame whose content pane's first component is a
        // CVGraphEditorFrame.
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
            List<String> steps = new ArrayList<String>();
            // The expected list holds the start and then the version 2 activity, in this order, so
            // version 1's PopupInput_1 must not be there.
            for (StepCell step : editor.getGraphComponent().getGraph().getAllSteps()) {
                steps.add(step.getUniqueName());
            }
            assertEquals(List.of("Start_1", "PopupInput_2"), steps);
        });
    }

    /**
     * Saves a version of the workflow: its start leads to one popup input activity.
     */
    private static WorkflowEntity save(String name, String activity) throws Exception {
        // The start's only transition points to the activity's unique name, and the activity is a
        // PopupInput in the palette's activities namespace.
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName(name);
        definition.getStart().setUniqueName("Start_1");
        TransitionDefinition transition = new TransitionDefinition();
        transition.setActivity(activity);
        definition.getStart().getTransition().add(transition);
        ActivityDefinition popup = new ActivityDefinition();
        popup.setUniqueName(activity);
        popup.setNamespace("telnerex.cte.workflow.activities");
        popup.setName("PopupInput");
        definition.getActivity().add(popup);
        return WorkflowContext.getInstance().saveWorkflow(definition);
    }

    private static JMenuItem item(JPopupMenu menu, String text) {
        for (Component component : menu.getComponents()) {
            if (component instanceof JMenuItem && text.equals(((JMenuItem) component).getText())) {
                return (JMenuItem) component;
            }
        }
        throw new AssertionError("No menu item " + text);
    }

    /**
     * Polls every 100 ms and calls condition on the event thread until it returns non-null. There
     * is no limit here, so the test's Timeout ends a wait that never succeeds.
     */
    private static <T> T waitFor(Supplier<T> condition) throws Exception {
        // The one-element array lets the event-thread lambda hand its result back to the polling
        // thread.
        T[] found = newArray();
        while (found[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> found[0] = condition.get());
        }
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] newArray() {
        return (T[]) new Object[1];
    }

    /**
     * Depth-first search that checks a component before its descendants and returns the first one
     * of the type, or null if there is none.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
