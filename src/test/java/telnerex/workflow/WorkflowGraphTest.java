/*
 * Drives a workflow editor built by CVGraphEditorFrame.createEditor through its graph on the Swing
 * event thread, and checks the results by encoding the graph model with GraphEncoder or by reading
 * cells back. Each test first calls open, which starts StandInServer, installs a PropertyTypeMap
 * for the returned context and creates the editor in the shared editor field. add then clones
 * palette activities from the editor's component map into the graph. Graph work and assertions run
 * inside invokeAndWait, so an assertion failing there still fails the test through the exception
 * invokeAndWait throws. close hides the frame after each test, and the diff tests also call it
 * between their two editors.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.swing.JideTabbedPane;
import com.mxgraph.model.mxGeometry;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.RootCell;
import telnerex.workflow.cell.StartCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.TransitionCell;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.editors.CVPropertiesEditor;
import telnerex.workflow.properties.panes.ProcessInputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Container;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.jdom2.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The workflow graph in the editor as CVGraphEditorFrame.createEditor builds it, with the stand-in
 * server's activities in the palette: a new workflow holds its Start activity; a workflow turned
 * into its definition and back keeps all it holds; a transition fills the target's inputs from the
 * source's outputs; another version diffed with it is marked.
 */
class WorkflowGraphTest {
    /**
     * Namespace under which the editor's component map keeps the palette activities; add looks an
     * activity up by this key and its name.
     */
    private static final String ACTIVITIES = "telnerex.cte.workflow.activities";

    /**
     * Editor of the current test, set by open on the event thread and used by every later step; a
     * diff test replaces it when it opens its second editor.
     */
    private CVGraphEditorFrame editor;

    /**
     * The null check covers a test that failed before open created an editor; the frame is hidden,
     * not disposed.
     */
    @AfterEach
    void close() throws Exception {
        if (editor != null) {
            SwingUtilities.invokeAndWait(() -> editor.getEditorFrame().setVisible(false));
        }
    }

    /**
     * An empty WorkflowDefinition yields a process cell whose first child is the root, and the
     * root holds only the Start cell named Start_1. The root is also the graph's default parent,
     * which is where add inserts new cells. Encoding puts Start_1 in the definition's start and
     * leaves the activity list empty, so the start is not counted among the activities.
     */
    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void newWorkflowHoldsItsStart() throws Exception {
        open(new WorkflowDefinition());
        SwingUtilities.invokeAndWait(() -> {
            RootCell root = (RootCell) editor.getProcessCell().getChildAt(0);
            assertEquals(1, root.getChildCount());
            StartCell start = (StartCell) root.getChildAt(0);
            assertEquals("Start_1", start.getUniqueName());
            assertEquals(root, editor.getGraphComponent().getGraph().getDefaultParent());

            WorkflowDefinition definition = GraphEncoder.encode(editor.getGraphComponent().getGraph().getGraphModel());
            assertEquals("Start_1", definition.getStart().getUniqueName());
            assertTrue(definition.getActivity().isEmpty());
        });
    }

    /**
     * Builds a workflow that touches process inputs and schema, scripts, step inputs, geometry and
     * a transition condition. It then runs the graph through encode, XML, decode and
     * setDefinition, and compares the re-encoded XML with the first one. Equal strings mean the
     * round trip neither lost nor reordered anything GraphEncoder writes.
     */
    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void definitionDecodesBackToTheSameWorkflow() throws Exception {
        open(new WorkflowDefinition());
        SwingUtilities.invokeAndWait(() -> {
            CVGraph graph = editor.getGraphComponent().getGraph();
            ProcessCell process = editor.getProcessCell();
            // The schema entry and the matching input element are both added, so the decoded
            // process can be checked for each of them separately.
            SchemaUtils.addChild(process.getInputSchema(), "count", Integer.class);
            process.getInputs().addContent(new Element("count").setText("3"));
            process.getOnStartScript().setScript("count = 1;\n");

            StepCell email = add("Email", 200, 40);
            StepCell command = add("ExecuteCommand", 300, 200);
            // insertEdge gets a null id and value; the cast expects the graph to create a
            // TransitionCell for an edge between two steps.
            TransitionCell transition = (TransitionCell) graph.insertEdge(graph.getDefaultParent(), null, null, email, command);
            email.setInputs(new Element("inputs").addContent(new Element("subject").setText("Done")));
            email.getOnCompleteScript().setScript("logger.info(\"sent\");");
            transition.getCondition().setScript("activity.exitCode==0;");

            // Checked exceptions from the encoder and decoder cannot leave the Runnable, so they
            // are rethrown as AssertionError to fail the test.
            try {
                String xml = XMLEncoder.encode(GraphEncoder.encode(graph.getGraphModel()));
                editor.setDefinition((WorkflowDefinition) XMLDecoder.decode(xml));
                // The decoded graph is encoded again; matching XML means the round trip kept
                // everything the encoder writes.
                assertEquals(xml, XMLEncoder.encode(GraphEncoder.encode(graph.getGraphModel())));
            } catch (Exception e) {
                throw new AssertionError(e);
            }

            // The process cell is read afresh after setDefinition, and steps are looked up by
            // unique name instead of reusing email and command.
            ProcessCell decoded = editor.getProcessCell();
            assertEquals("3", decoded.getInputs().getChildText("count"));
            assertNotNull(SchemaUtils.getChild(decoded.getInputSchema(), "count"));
            StepCell decodedEmail = decoded.findCell(email.getUniqueName());
            StepCell decodedCommand = decoded.findCell(command.getUniqueName());
            assertEquals("Done", decodedEmail.getInputs().getChildText("subject"));
            // The int 300 widens to double here, so this checks the exact x coordinate that add
            // gave the command step.
            assertEquals(300, decodedCommand.getGeometry().getX());
            // The condition is reached through the source step and the target's unique name, so
            // this also checks that the transition joins the decoded steps.
            assertEquals("activity.exitCode==0;",
                    decodedEmail.getTransitionCell(decodedCommand.getUniqueName()).getCondition().getScript());
        });
    }

    /**
     * Gives the source step two output schema entries and then connects it to a second
     * ExecuteCommand step; only inserting the edge fills the target's inputs.
     */
    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void transitionFillsEachInputThatAnOutputOfTheSourceMatches() throws Exception {
        open(new WorkflowDefinition());
        SwingUtilities.invokeAndWait(() -> {
            CVGraph graph = editor.getGraphComponent().getGraph();
            StepCell source = add("ExecuteCommand", 200, 40);
            SchemaUtils.addChild(source.getOutputSchema(), "command", String.class);
            SchemaUtils.addChild(source.getOutputSchema(), "arguments", String.class);
            StepCell target = add("ExecuteCommand", 300, 200);
            graph.insertEdge(graph.getDefaultParent(), null, null, source, target);

            // The first input, the client, matches no output; the next ones do.
            String outputs = "xpath:{/workflow/" + source.getUniqueName() + "/";
            // A matched input holds an xpath reference built from the source's unique name and the
            // output name. For a source named ExecuteCommand_1 this would be
            // xpath:{/workflow/ExecuteCommand_1/command}.
            assertEquals(outputs + "command}", target.getInputs().getChildText("command"));
            assertEquals(outputs + "arguments}", target.getInputs().getChildText("arguments"));
        });
    }

    /**
     * Gives a Script step a PERL script, then builds every property pane of the step and saves it
     * without editing. The encoded activity must still carry both attributes exactly as they were
     * set.
     */
    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void scriptInALanguageTheConsoleDoesNotKnowIsSavedUnchanged() throws Exception {
        open(new WorkflowDefinition());
        SwingUtilities.invokeAndWait(() -> {
            StepCell script = add("Script", 200, 40);
            script.setInputs(new Element("inputs").addContent(
                    new Element("script").setAttribute("language", "PERL").setAttribute("script", "print 1;")));
            // Its properties confirmed unchanged
            for (PropertyPane pane : script.getProperyPanes(editor, null, editor.getEditorFrame())) {
                pane.save();
            }

            WorkflowDefinition definition = GraphEncoder.encode(editor.getGraphComponent().getGraph().getGraphModel());
            // get(0) is the Script step, since the start is kept apart from the activity list, as
            // newWorkflowHoldsItsStart shows.
            Element saved = definition.getActivity().get(0).getInputs().getChild("script");
            assertEquals("PERL", saved.getAttributeValue("language"));
            assertEquals("print 1;", saved.getAttributeValue("script"));
        });
    }

    /**
     * Encodes version 1 with an Email step linked to an ExecuteCommand step. It then changes the
     * Email inputs, removes the ExecuteCommand step, links a new Script step and encodes the
     * result as the newer definition. A second editor opened on the newer definition is diffed
     * against version 1, and the end of each cell's style names its mark.
     */
    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void diffMarksChangedAddedAndRemovedActivities() throws Exception {
        open(new WorkflowDefinition());
        WorkflowContainer older = new WorkflowContainer();
        // One-element arrays carry values out of the event-thread lambda, since locals captured by
        // a lambda must be effectively final.
        WorkflowDefinition[] newer = new WorkflowDefinition[1];
        String[] names = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            CVGraph graph = editor.getGraphComponent().getGraph();
            StepCell changed = add("Email", 200, 40);
            StepCell removed = add("ExecuteCommand", 200, 200);
            graph.insertEdge(graph.getDefaultParent(), null, null, changed, removed);
            older.setVersion(1);
            older.setWorkflow(GraphEncoder.encode(graph.getGraphModel()));

            changed.setInputs(new Element("inputs").addContent(new Element("subject").setText("Changed")));
            graph.removeCells(new Object[] {removed});
            StepCell added = add("Script", 400, 40);
            graph.insertEdge(graph.getDefaultParent(), null, null, changed, added);
            newer[0] = GraphEncoder.encode(graph.getGraphModel());
            // Only unique names are kept, because the cells of this editor are not those of the
            // second one; findCell finds their counterparts by name.
            names[0] = changed.getUniqueName();
            names[1] = removed.getUniqueName();
            names[2] = added.getUniqueName();
        });
        // Hides the first editor before open replaces the field with a second editor on the newer
        // definition.
        close();
        open(newer[0]);
        SwingUtilities.invokeAndWait(() -> {
            editor.displayDiff(older);
            ProcessCell process = editor.getProcessCell();
            // The root's first child is the start step, which both versions hold unchanged.
            StepCell start = (StepCell) process.getChildAt(0).getChildAt(0);
            StepCell changed = process.findCell(names[0]);
            // The removed step is absent from the newer definition, yet findCell finds it after
            // displayDiff, so the diff puts it into the graph to show it.
            StepCell removed = process.findCell(names[1]);
            StepCell added = process.findCell(names[2]);
            assertTrue(start.getStyle().endsWith(WorkflowConstants.DIFF_NORMAL_STYLE));
            assertTrue(changed.getStyle().endsWith(WorkflowConstants.DIFF_MODIFIED_STYLE));
            assertTrue(added.getStyle().endsWith(WorkflowConstants.DIFF_ADDED_STYLE));
            assertNull(added.getDiffComponent());
            assertTrue(removed.getStyle().endsWith(WorkflowConstants.DIFF_REMOVED_STYLE));
            // The removed cell's diff component is the cell itself, whereas the added cell's is
            // null.
            assertEquals(removed, removed.getDiffComponent());
            // Transitions are marked as well: the one to the removed step as removed, the one to
            // the added step as added.
            assertTrue(changed.getTransitionCell(names[1]).getStyle().endsWith(WorkflowConstants.DIFF_REMOVED_STYLE));
            assertTrue(changed.getTransitionCell(names[2]).getStyle().endsWith(WorkflowConstants.DIFF_ADDED_STYLE));
        });
    }

    /**
     * Version 1 has count 3 and the newer version has count 5. After displayDiff the process
     * inputs pane must show a second tab for version 1 whose table holds the older value.
     */
    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void diffVersionTabShowsTheInputOfThatVersion() throws Exception {
        open(new WorkflowDefinition());
        WorkflowContainer older = new WorkflowContainer();
        WorkflowDefinition[] newer = new WorkflowDefinition[1];
        SwingUtilities.invokeAndWait(() -> {
            ProcessCell process = editor.getProcessCell();
            SchemaUtils.addChild(process.getInputSchema(), "count", Integer.class);
            process.getInputs().addContent(new Element("count").setText("3"));
            older.setVersion(1);
            older.setWorkflow(GraphEncoder.encode(editor.getGraphComponent().getGraph().getGraphModel()));
            process.getInputs().getChild("count").setText("5");
            newer[0] = GraphEncoder.encode(editor.getGraphComponent().getGraph().getGraphModel());
        });
        close();
        open(newer[0]);
        SwingUtilities.invokeAndWait(() -> {
            editor.displayDiff(older);
            for (PropertyPane pane : editor.getProcessCell().getProperyPanes(editor, e -> { }, editor.getEditorFrame())) {
                if (pane instanceof ProcessInputsPane) {
                    // The pane's first child is the tabbed pane. Tab 1 is titled with the Version
                    // text, a space and the version number set on older.
                    JideTabbedPane tabs = (JideTabbedPane) ((Container) pane).getComponent(0);
                    assertEquals(WorkflowStringBank.Version.getI18n() + " 1", tabs.getTitleAt(1));
                    CVPropertyTable table = ((CVPropertiesEditor) tabs.getComponentAt(1)).getPropertyTable();
                    assertEquals("count", table.getValueAt(0, 0));
                    // String.valueOf lets the text be compared whatever object the table holds for
                    // the Integer entry.
                    assertEquals("3", String.valueOf(table.getValueAt(0, 1)));
                }
            }
        });
    }

    /**
     * Each call starts StandInServer again and replaces the shared PropertyTypeMap instance before
     * the editor exists. That way the second editor of a diff test works with the context returned
     * by its own call.
     */
    private void open(WorkflowDefinition definition) throws Exception {
        IContext context = StandInServer.start();
        PropertyTypeMap.setInstance(new PropertyTypeMap(context));
        SwingUtilities.invokeAndWait(() -> {
            editor = CVGraphEditorFrame.createEditor(definition, null, 0, 0, context);
            // The tests draw their transitions themselves.
            editor.getGraphComponent().getGraph().setConnectable(false);
        });
    }

    /**
     * Drops a copy of a palette activity on the workflow, as the palette does.
     */
    private StepCell add(String activity, double x, double y) {
        try {
            // Cloning keeps the palette's own cell out of the graph; the cast expects palette
            // activities to be StepCells.
            StepCell cell = (StepCell) editor.getComponentMap().getComponent(ACTIVITIES, activity).clone();
            // Places the copy at the given point with the default step size.
            cell.setGeometry(new mxGeometry(x, y, StepCell.DEFAULT_CELL_WIDTH, StepCell.DEFAULT_CELL_HEIGHT));
            // In JGraphX, addCell without a parent inserts into the default parent, the root cell
            // that newWorkflowHoldsItsStart checks.
            editor.getGraphComponent().getGraph().addCell(cell);
            return cell;
        } catch (CloneNotSupportedException e) {
            // Turned into an AssertionError so that callers inside lambdas need not handle the
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
