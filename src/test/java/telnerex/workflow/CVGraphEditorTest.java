/*
 * Opens a new editor on an empty WorkflowDefinition, using the context from StandInServer.start,
 * and drives its actions through Swing. Most test steps run on the event thread via invokeAndWait.
 * Actions that open a chooser or message dialog are started with invokeLater instead, and waitFor
 * then polls the showing windows until that component appears, so the test thread can answer it.
 * Activities are added by cloning the palette's StepCell from the component map. open, each test
 * and close share the editor field.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editor window's own actions, on the editor as CVGraphEditorFrame.createEditor builds it with
 * the stand-in server's activities: undo and redo of an added activity, the picture of the
 * workflow saved in a file, the XML tab, the docked Find frame, the stylesheet and the format bar.
 */
class CVGraphEditorTest {
    /**
     * Set by open on the event thread and replaced by the save-and-reopen test, so close hides
     * whichever editor it holds last.
     */
    private CVGraphEditorFrame editor;

    @AfterEach
    void close() throws Exception {
        // Only hides the frame; dialogs left by a failing test are not closed here.
        SwingUtilities.invokeAndWait(() -> editor.getEditorFrame().setVisible(false));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void undoRemovesAnAddedActivityAndRedoPutsItBack() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            CVGraph graph = editor.getGraphComponent().getGraph();
            StepCell email = add("Email");
            ActionEvent event = new ActionEvent(editor.getGraphComponent(), ActionEvent.ACTION_PERFORMED, "");

            // HistoryAction(true) undoes the added cell, leaving the process cell's first child
            // with a single child again.
            new EditorActions.HistoryAction(true).actionPerformed(event);
            assertFalse(graph.getModel().contains(email));
            assertEquals(1, editor.getProcessCell().getChildAt(0).getChildCount());

            // HistoryAction(false) redoes the same edit, so the very same StepCell instance is
            // back in the model.
            new EditorActions.HistoryAction(false).actionPerformed(event);
            assertTrue(graph.getModel().contains(email));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void saveImageWritesThePictureInThePngFileChosen(@TempDir Path dir) throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> add("Email"));
        // Started with invokeLater so the test thread does not wait on the action, which opens the
        // chooser that waitFor then finds and answers.
        SwingUtilities.invokeLater(() -> new EditorActions.SaveImageAction()
                .actionPerformed(new ActionEvent(editor.getGraphComponent(), ActionEvent.ACTION_PERFORMED, "")));

        // The name is typed without its extension, which the chooser adds
        CVFileChooser chooser = waitFor(CVFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // The saved picture is then expected at workflow.png in the temporary directory.
            chooser.setSelectedFile(new File(dir.toFile(), "workflow"));
            chooser.approveSelection();
        });
        // The confirmation is found the same way and disposed on the event thread so it does not
        // outlive the test.
        JOptionPane message = waitFor(JOptionPane.class);
        assertEquals(WorkflowStringBank.Image_saved.getI18n(), message.getMessage());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());

        BufferedImage image = ImageIO.read(dir.resolve("workflow.png").toFile());
        assertNotNull(image);
        // Requires the picture to be wider than one step's default width.
        assertTrue(image.getWidth() > StepCell.DEFAULT_CELL_WIDTH);
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void xmlTabShowsTheDefinitionAndAppliesItsEdit() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            String name = add("Email").getUniqueName();
            // Tab 1 of graphPane holds the XMLViewer; it is selected before its text is read, so
            // the shown definition matches the graph.
            XMLViewer viewer = (XMLViewer) editor.graphPane.getComponentAt(1);
            editor.graphPane.setSelectedIndex(1);
            try {
                // A decode failure becomes an AssertionError because the Runnable given to
                // invokeAndWait cannot throw checked exceptions.
                WorkflowDefinition shown = (WorkflowDefinition) XMLDecoder.decode(viewer.getText());
                // A new editor names its start Start_1.
                assertEquals("Start_1", shown.getStart().getUniqueName());
                assertEquals(name, shown.getActivity().get(0).getUniqueName());
            } catch (Exception e) {
                throw new AssertionError(e);
            }

            // Replacing the unique name everywhere in the text renames the activity, and switching
            // back to tab 0 applies the edit, so only the new name finds a cell.
            viewer.setText(viewer.getText().replace(name, "Notify"));
            editor.graphPane.setSelectedIndex(0);
            assertNotNull(editor.getProcessCell().findCell("Notify"));
            assertNull(editor.getProcessCell().findCell(name));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void xmlTabEditThatDoesNotParseIsReportedOnGoingBackToTheGraph() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            editor.graphPane.setSelectedIndex(1);
            ((XMLViewer) editor.graphPane.getComponentAt(1)).setText("<WorkflowDefinition");
        });
        // Leaving the XML tab with text that cannot be parsed raises an error dialog; invokeLater
        // keeps the test thread free to wait for it.
        SwingUtilities.invokeLater(() -> editor.graphPane.setSelectedIndex(0));
        JOptionPane error = waitFor(JOptionPane.class);
        assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void findButtonShowsAndHidesTheDockedSearch() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            JToggleButton find = null;
            // Only one level of nesting is searched, so the Find toggle must sit directly inside
            // one of toolBar's child bars, matched by its localized tooltip.
            for (Component bar : editor.toolBar.getComponents()) {
                for (Component button : ((Container) bar).getComponents()) {
                    if (button instanceof JToggleButton && WorkflowStringBank.Find.getI18n().equals(((JToggleButton) button).getToolTipText())) {
                        find = (JToggleButton) button;
                    }
                }
            }
            assertFalse(editor.getWorkflowSearch().isShowing());
            // Each click flips whether the docked search is showing.
            find.doClick();
            assertTrue(editor.getWorkflowSearch().isShowing());
            find.doClick();
            assertFalse(editor.getWorkflowSearch().isShowing());
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void graphTakesTheNamedStylesOfTheStylesheet() throws Exception {
        open();
        // The stylesheet may hold other styles too; only these five names are required.
        SwingUtilities.invokeAndWait(() -> assertTrue(editor.getGraphComponent().getGraph().getStylesheet().getStyles()
                .keySet().containsAll(java.util.List.of("label", "swimlane", "rhombus", "image", "defaultEdge"))));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void stepMadeBoldWithTheFormatBarIsBoldAfterSaveAndReopen() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            // The start, unlike the activities, is not bold in the stylesheet
            editor.getProcessCell().setName("Formatted " + System.nanoTime());
            editor.getGraphComponent().getGraph().setSelectionCell(editor.getProcessCell().findCell("Start_1"));
            // Bold applies to the selected cell, which is the start.
            button(editor.toolBar, WorkflowStringBank.Bold.getI18n()).doClick();
            // saveDefinition(false) must report success; the frame is then hidden so the reopened
            // editor takes its place.
            assertTrue(editor.saveDefinition(false));
            editor.getEditorFrame().setVisible(false);
        });

        // The definition is fetched back from WorkflowContext off the event thread, as stored, and
        // a new editor is built from it.
        WorkflowDefinition stored = WorkflowContext.getInstance().getWorkflow(editor.getWorkflow()).getWorkflow();
        SwingUtilities.invokeAndWait(() -> {
            editor = CVGraphEditorFrame.createEditor(stored, editor.getWorkflow(), 0, 0, editor.getContext());
            CVGraph graph = editor.getGraphComponent().getGraph();
            // getCellStyle merges the cell's style with its stylesheet style; the font style is a
            // bit mask, so only the bold bit is tested and other font bits may be set.
            int fontStyle = mxUtils.getInt(graph.getCellStyle(editor.getProcessCell().findCell("Start_1")), mxConstants.STYLE_FONTSTYLE);
            assertEquals(mxConstants.FONT_BOLD, fontStyle & mxConstants.FONT_BOLD);
        });
    }

    private void open() throws Exception {
        IContext context = StandInServer.start();
        // PropertyTypeMap is installed for this context before the editor is built.
        PropertyTypeMap.setInstance(new PropertyTypeMap(context));
        SwingUtilities.invokeAndWait(() -> editor = CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context));
    }

    /**
     * Drops a copy of a palette activity on the workflow, as the palette does.
     */
    private StepCell add(String activity) {
        try {
            // The palette's cell is cloned so the palette's own StepCell never enters the graph; a
            // clone failure fails the test.
            StepCell cell = (StepCell) editor.getComponentMap().getComponent("telnerex.cte.workflow.activities", activity).clone();
            // The cell goes at 200,40 with the default step size.
            cell.setGeometry(new mxGeometry(200, 40, StepCell.DEFAULT_CELL_WIDTH, StepCell.DEFAULT_CELL_HEIGHT));
            editor.getGraphComponent().getGraph().addCell(cell);
            return cell;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth first through nested containers and returns the first AbstractButton whose
     * tooltip matches, or null.
     */
    private static AbstractButton button(Container container, String toolTip) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && toolTip.equals(((AbstractButton) child).getToolTipText())) {
                return (AbstractButton) child;
            }
            AbstractButton match = child instanceof Container ? button((Container) child, toolTip) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * @return the component of that type in a window shown, once there is one
     */
    private static <T extends Component> T waitFor(Class<T> type) throws Exception {
        // A one-element array lets the lambda run by invokeAndWait hand back what it found.
        Object[] found = new Object[1];
        // Polls every 100 ms with no limit of its own; the test's 60 second timeout bounds the
        // wait.
        while (found[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    // Only showing windows are searched, on the event thread, and the first match
                    // found is kept.
                    if (window.isShowing() && found[0] == null) {
                        found[0] = find(window, type);
                    }
                }
            });
        }
        return type.cast(found[0]);
    }

    /**
     * Depth-first search returning the first child of the type; the container passed in is not
     * itself tested.
     */
    private static Component find(Container container, Class<?> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            Component match = child instanceof Container ? find((Container) child, type) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }
}
