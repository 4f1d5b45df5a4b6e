/*
 * Calls WorkflowContext.getInstance() against the server that StandInServer.start brings up once
 * for the class. The tests save and read back a workflow, save a duplicate name, and run a debug
 * session to completion. definition builds the small workflow each test sends, and next builds the
 * request that moves a debug run on from the point a DebugWorkflowResp reports.
 */
package telnerex.workflow.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.DebugControl;
import telnerex.msgs.Workflow.DebugWorkflowRequest;
import telnerex.msgs.Workflow.DebugWorkflowResp;
import telnerex.msgs.Workflow.OnDemandWorkflow;
import telnerex.msgs.Workflow.SetWorkflowRequest;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowCompletionResponse;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.StandInServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server session context against the stand-in server: a saved workflow comes back and is
 * listed, a refused request becomes the exception Util.parseResponse throws, and a debug run steps
 * from the start activity to completion.
 */
class WorkflowSessionContextTest {

    @BeforeAll
    static void startServer() throws Exception {
        // Started once for all tests; they use only WorkflowContext's singleton, not the returned
        // context.
        StandInServer.start();
    }

    /**
     * @return a definition whose start activity leads to one activity of the given kind
     */
    private static WorkflowDefinition definition(String name, String activityName) {
        // The transition target and the activity's unique name are both activityName plus "_1",
        // e.g. Script_1 for Script, so the start leads to that activity.
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName(name);
        definition.getStart().setUniqueName("Start_1");
        TransitionDefinition transition = new TransitionDefinition();
        transition.setActivity(activityName + "_1");
        definition.getStart().getTransition().add(transition);
        ActivityDefinition activity = new ActivityDefinition();
        activity.setUniqueName(activityName + "_1");
        activity.setName(activityName);
        definition.getActivity().add(activity);
        return definition;
    }

    @Test
    void savedWorkflowComesBackAndIsListed() throws Exception {
        SetWorkflowRequest request = new SetWorkflowRequest();
        // With checkExisting set, a second save of the same name is refused, as
        // refusedRequestThrowsTheServersMessage shows.
        request.setCheckExisting(true);
        request.setWorkflow(definition("Backup report", "Script"));
        WorkflowEntity entity = WorkflowContext.getInstance().saveWorkflow(request);

        WorkflowContainer container = WorkflowContext.getInstance().getWorkflow(entity);
        // A workflow's first save is read back as version 1.
        assertEquals(1, container.getVersion());
        assertEquals("Backup report", container.getWorkflow().getName());
        assertEquals("Script_1", container.getWorkflow().getActivity().get(0).getUniqueName());
        // The listing is searched by workflow id, since workflows saved by the other tests may be
        // listed too.
        assertTrue(WorkflowContext.getInstance().getWorkflowDefinitions().stream()
                .anyMatch(listed -> listed.getEntity().getWorkflowId() == entity.getWorkflowId()));
    }

    @Test
    void refusedRequestThrowsTheServersMessage() throws Exception {
        SetWorkflowRequest request = new SetWorkflowRequest();
        request.setCheckExisting(true);
        request.setWorkflow(definition("Nightly check", "Script"));
        // The first save succeeds; sending the same request again must throw with the server's
        // text as the message.
        WorkflowContext.getInstance().saveWorkflow(request);

        Exception refused = assertThrows(Exception.class, () -> WorkflowContext.getInstance().saveWorkflow(request));
        assertEquals("A workflow named Nightly check already exists", refused.getMessage());
    }

    @Test
    void debugRunStepsFromStartToCompletion() throws Exception {
        WorkflowDefinition definition = definition("Debugged", "Script");
        OnDemandWorkflow run = new OnDemandWorkflow();
        run.getWorkflow().setWorkflowName(definition.getName());
        // The run carries the definition itself with debug on, and goes to the first workflow
        // engine listed.
        run.setDebug(true);
        run.setDefinition(definition);
        run.setClient(WorkflowContext.getInstance().getWorkflowEngines().get(0));
        // The first response is a breakpoint at Start_1 whose transitions offer Script_1.
        DebugWorkflowResp atStart = assertInstanceOf(DebugWorkflowResp.class, WorkflowContext.getInstance().execute(run));
        assertEquals("Start_1", atStart.getBreakpoint());
        assertEquals("Script_1", atStart.getTransitions().get(0));

        // Sending the Script activity as the next one moves the breakpoint to Script_1, where the
        // response lists 2 activities.
        DebugWorkflowResp atScript = assertInstanceOf(DebugWorkflowResp.class,
                WorkflowContext.getInstance().execute(next(atStart, definition.getActivity().get(0))));
        assertEquals("Script_1", atScript.getBreakpoint());
        assertEquals(2, atScript.getActivities().size());

        // A step with no next activity ends the run with a WorkflowCompletionResponse instead of
        // another breakpoint.
        assertInstanceOf(WorkflowCompletionResponse.class, WorkflowContext.getInstance().execute(next(atScript, null)));
    }

    /**
     * @return the request the editor sends to go on to the next activity
     */
    private static DebugWorkflowRequest next(DebugWorkflowResp at, ActivityDefinition nextActivity) {
        // Copies job, CommCell, process step, session and client from the response, which ties the
        // request to the paused run, and asks for NEXT_ACTIVITY.
        DebugWorkflowRequest request = new DebugWorkflowRequest();
        request.setJobId(at.getJobId());
        request.setCommCell(at.getCommCell());
        request.setProcessStepId(at.getProcessStepId());
        request.setSessionId(at.getSessionId());
        request.setClient(at.getClient());
        request.setDebugControl(DebugControl.NEXT_ACTIVITY);
        // A null nextActivity leaves the list empty, which is how the last step is sent.
        if (nextActivity != null) {
            request.getNextActivities().add(nextActivity);
        }
        return request;
    }
}
