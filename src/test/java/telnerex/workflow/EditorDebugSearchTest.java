/*
 * Saves a two-step workflow through WorkflowContext, reopens it with createEditor from the
 * container fetched back, and drives the Debug, Next, Continue, breakpoint and Find controls.
 * Clicks that open a dialog are started with invokeLater. waitFor then polls a condition on the
 * event thread every 100 ms until it holds, because the editor's debug state changes off the event
 * thread. stoppedAt treats three things together as the sign of a stop: the debug message, the
 * graph's selection and the cell's stroke style. Each workflow name carries NONCE, so its execute
 * dialog can be found by title.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.treenode.TreenodeStringBank;
import telnerex.workflow.context.WorkflowContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The editor, opened on a saved workflow Start_1 → Email_2 as the workflow node's Edit does: the
 * Debug tool-bar button run through the stand-in server's debugger, and the docked Find.
 */
class EditorDebugSearchTest {
    /**
     * nanoTime in base 36, fixed once per class load, keeps workflow names and dialog titles apart
     * from those of earlier runs.
     */
    private static final String NONCE = Long.toString(System.nanoTime(), 36);

    private CVGraphEditorFrame editor;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                // Disposes any dialog still showing, so a failed test leaves no modal window
                // behind for the next one.
                if (window instanceof Dialog && window.isShowing()) {
                    window.dispose();
                }
            }
            editor.getEditorFrame().setVisible(false);
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void debugStopsAtTheFirstActivityAndStepsOnToTheEnd() throws Exception {
        open("Debugged " + NONCE);
        // The engine is chosen and the run started in the execute dialog, modal when the workflow asks no inputs
        SwingUtilities.invokeLater(() -> button(editor.toolBar, TreenodeStringBank.Debug_Workflow.getI18n()).doClick());
        Dialog execute = waitFor(() -> showingDialog("Debugged " + NONCE) != null, () -> showingDialog("Debugged " + NONCE));
        // Debug mode must already be on while the execute dialog shows.
        assertTrue(editor.isDebugging());
        SwingUtilities.invokeAndWait(() -> button(execute, StringBank.OK.getI18n()).doClick());

        // Found once and kept; after the run ends it is checked to be no longer showing.
        AbstractButton next = button(editor.toolBar, WorkflowStringBank.Next.getI18n());
        stoppedAt("Start_1");
        assertTrue(next.isEnabled());

        // Next moves the run on by one activity.
        SwingUtilities.invokeAndWait(next::doClick);
        stoppedAt("Email_2");
        assertTrue(next.isEnabled());

        SwingUtilities.invokeAndWait(() -> button(editor.toolBar, WorkflowStringBank.Continue.getI18n()).doClick());
        // The editor leaves debug mode off the event thread: the graph tab's title is set after the flag
        waitFor(() -> !editor.isDebugging() && WorkflowStringBank.Graph.getI18n().equals(editor.graphPane.getTitleAt(0)), null);
        assertFalse(next.isShowing());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void breakpointSetBeforeDebugStopsTheRunThere() throws Exception {
        open("Breakpoint " + NONCE);
        SwingUtilities.invokeAndWait(() -> {
            editor.getGraphComponent().getGraph().setSelectionCell(editor.getProcessCell().findCell("Email_2"));
            // With Email_2 selected, the toggle action marks it as a breakpoint; it is called with
            // a null event.
            editor.toggleBreakpoint.actionPerformed(null);
        });
        SwingUtilities.invokeLater(() -> button(editor.toolBar, TreenodeStringBank.Debug_Workflow.getI18n()).doClick());
        Dialog execute = waitFor(() -> showingDialog("Breakpoint " + NONCE) != null, () -> showingDialog("Breakpoint " + NONCE));
        SwingUtilities.invokeAndWait(() -> button(execute, StringBank.OK.getI18n()).doClick());
        // The run still stops first at Start_1.
        stoppedAt("Start_1");

        SwingUtilities.invokeAndWait(() -> button(editor.toolBar, WorkflowStringBank.Continue.getI18n()).doClick());
        // Waits until the run either stops at Email_2 or leaves debug mode; the assertion after it
        // separates a run that passed the breakpoint from one that stopped there.
        waitFor(() -> !editor.isDebugging() || editor.getDebugMessage() != null && "Email_2".equals(editor.getDebugMessage().getBreakpoint()),
                null);
        assertTrue(editor.isDebugging());
        stoppedAt("Email_2");
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void findListsTheActivityNamedAndSelectsIt() throws Exception {
        open("Searched " + NONCE);
        SwingUtilities.invokeAndWait(() -> {
            button(editor.toolBar, WorkflowStringBank.Find.getI18n()).doClick();
            WorkflowSearch search = editor.getWorkflowSearch();
            JTextField text = find(search, JTextField.class);
            // Lower-case text still finds Email_2, and the Enter key press runs the search.
            text.setText("email_2");
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));

            @SuppressWarnings("unchecked")
            JList<Object> found = find(search, JList.class);
            assertEquals(1, found.getModel().getSize());
            assertEquals("Email_2", String.valueOf(found.getModel().getElementAt(0)));
            found.setSelectedIndex(0);
            // Clicking the selected row must select that activity's cell in the graph.
            found.dispatchEvent(new MouseEvent(found, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
            assertSame(editor.getProcessCell().findCell("Email_2"), editor.getGraphComponent().getGraph().getSelectionCell());
        });
    }

    /**
     * Saves the workflow Start_1 → Email_2 and opens it as WorkflowNode.displayGraph does.
     */
    private void open(String name) throws Exception {
        IContext context = StandInServer.start();
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName(name);
        definition.getStart().setUniqueName("Start_1");
        // Start_1 gets one transition to Email_2, an Email activity in the activities namespace.
        TransitionDefinition transition = new TransitionDefinition();
        transition.setActivity("Email_2");
        definition.getStart().getTransition().add(transition);
        ActivityDefinition email = new ActivityDefinition();
        email.setUniqueName("Email_2");
        email.setNamespace("telnerex.cte.workflow.activities");
        email.setName("Email");
        definition.getActivity().add(email);
        // Saving returns the entity, and getWorkflow with 0 as its second argument fetches the
        // container whose definition, entity and flags createEditor takes.
        WorkflowEntity saved = WorkflowContext.getInstance().saveWorkflow(definition);
        WorkflowContainer container = WorkflowContext.getInstance().getWorkflow(saved, 0);
        SwingUtilities.invokeAndWait(() -> editor = CVGraphEditorFrame.createEditor(container.getWorkflow(), container.getEntity(),
                container.getFlags(), 0, context));
    }

    /**
     * Waits until the debugger has stopped at the activity and the editor has selected it, and checks
     * that the editor marks it as the breakpoint.
     */
    private void stoppedAt(String activity) throws Exception {
        Object cell = editor.getProcessCell().findCell(activity);
        waitFor(() -> editor.getDebugMessage() != null && activity.equals(editor.getDebugMessage().getBreakpoint())
                && editor.getGraphComponent().getGraph().getSelectionCell() == cell, null);
        // The breakpoint mark is a strokeWidth=5 entry in the cell's own model style.
        assertTrue(editor.getGraphComponent().getGraph().getModel().getStyle(cell).contains("strokeWidth=5"));
    }

    /**
     * Returns the first showing Dialog whose title equals the one given, or null.
     */
    private static Dialog showingDialog(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
                return (Dialog) window;
            }
        }
        return null;
    }

    /**
     * Waits, checking on the event thread, until the condition holds; then gives what is asked for.
     */
    private static <T> T waitFor(BooleanSupplier condition, java.util.function.Supplier<T> result) throws Exception {
        // A one-element array lets the event-thread lambda report the condition back.
        boolean[] holds = new boolean[1];
        while (!holds[0]) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> holds[0] = condition.getAsBoolean());
        }
        // A null result supplier is for waits that only need the condition to hold.
        return result == null ? null : result.get();
    }

    private static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            // Matches on tooltip or on text, so both tool-bar buttons and the execute dialog's OK
            // button can be found.
            if (child instanceof AbstractButton
                    && (text.equals(((AbstractButton) child).getToolTipText()) || text.equals(((AbstractButton) child).getText()))) {
                return (AbstractButton) child;
            }
            AbstractButton match = child instanceof Container ? button((Container) child, text) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * Typed depth-first search returning the first match in component order, or null.
     */
    private static <T> T find(Container container, Class<T> type) {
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
}
