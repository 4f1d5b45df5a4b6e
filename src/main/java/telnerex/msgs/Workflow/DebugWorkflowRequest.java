/*
 * Holds one debugger command for a job: the job, CommCell and process step, the session, the
 * DebugControl to apply and a timeout, plus the state to push back before it runs. Workflow
 * inputs, variables and activity inputs and outputs travel as strings that read as empty when
 * unset. The next-activities list is created on first access, while the activity, script, CommCell
 * and DebugControl stay null until set.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.CommCellEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the engine what to do next with a workflow that is being debugged (continue, retry, next or
 * previous activity, run a script, terminate), with the workflow inputs and variables and the
 * inputs and outputs of the activity at the breakpoint as edited in the debugger.
 */
public class DebugWorkflowRequest extends WorkflowRequest {
    private long jobId;
    private CommCellEntity commCell;
    private long processStepId;
    private String sessionId;
    /**
     * Null until set; no default control is chosen, so readers must handle a missing command.
     */
    private DebugControl debugControl;
    private boolean disconnect;
    private int timeout;
    private String workflowInputs;
    private String workflowVariables;
    private String activityInputs;
    private String activityOutputs;
    private List<ActivityDefinition> nextActivities;
    private ActivityDefinition activity;
    private ScriptDefinition script;

    public DebugWorkflowRequest() {
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public CommCellEntity getCommCell() {
        return commCell;
    }

    public void setCommCell(CommCellEntity commCell) {
        this.commCell = commCell;
    }

    public long getProcessStepId() {
        return processStepId;
    }

    public void setProcessStepId(long processStepId) {
        this.processStepId = processStepId;
    }

    public String getSessionId() {
        // An empty string stands for a missing session; a null passed to setSessionId reads back
        // as empty.
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public DebugControl getDebugControl() {
        return debugControl;
    }

    public void setDebugControl(DebugControl debugControl) {
        this.debugControl = debugControl;
    }

    public void setDisconnect(boolean disconnect) {
        this.disconnect = disconnect;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getWorkflowInputs() {
        return workflowInputs == null ? "" : workflowInputs;
    }

    public void setWorkflowInputs(String workflowInputs) {
        this.workflowInputs = workflowInputs;
    }

    public String getWorkflowVariables() {
        return workflowVariables == null ? "" : workflowVariables;
    }

    public void setWorkflowVariables(String workflowVariables) {
        this.workflowVariables = workflowVariables;
    }

    public String getActivityInputs() {
        return activityInputs == null ? "" : activityInputs;
    }

    public void setActivityInputs(String activityInputs) {
        this.activityInputs = activityInputs;
    }

    public String getActivityOutputs() {
        return activityOutputs == null ? "" : activityOutputs;
    }

    public void setActivityOutputs(String activityOutputs) {
        this.activityOutputs = activityOutputs;
    }

    public List<ActivityDefinition> getNextActivities() {
        // Created and stored on first access, so callers add entries to the returned list
        // directly; no setter exists to replace it.
        if (nextActivities == null) {
            nextActivities = new ArrayList<>();
        }
        return nextActivities;
    }

    public ActivityDefinition getActivity() {
        // Returns null when unset; nothing is created on read.
        return activity;
    }

    public void setActivity(ActivityDefinition activity) {
        this.activity = activity;
    }

    /**
     * Null until set, unlike CustomOperationDefinition.getScript(), which creates an empty script.
     */
    public ScriptDefinition getScript() {
        return script;
    }

    public void setScript(ScriptDefinition script) {
        this.script = script;
    }
}
