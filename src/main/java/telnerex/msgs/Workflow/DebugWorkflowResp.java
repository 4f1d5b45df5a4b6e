/*
 * Serializable snapshot a debugger receives for a job: error code and message; job, CommCell,
 * process step, session and client; the workflow's inputs, variables, outputs and system values as
 * strings; the DebugActivity states; the breakpoint name and its transitions; a status number and
 * log lines. String getters turn null into empty, and the three list getters create and keep an
 * empty ArrayList on first access, so callers fill them in place. CommCell and client have no such
 * default and read null until set. DebugWorkflowInputsResp extends it with an input form.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.CommCellEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a workflow being debugged has stopped: the state of each activity run so far, the
 * breakpoint and the transitions taken from it, the workflow's values as XML, the job status and
 * the debug log.
 */
public class DebugWorkflowResp implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private long jobId;
    private CommCellEntity commCell;
    private long processStepId;
    private String sessionId;
    private ClientEntity client;
    private String workflowInputs;
    private String workflowVariables;
    private String workflowOutputs;
    private String workflowSystem;
    private List<DebugActivity> activities;
    private String breakpoint;
    private List<String> transitions;
    private int status;
    private List<String> debugLog;

    public DebugWorkflowResp() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ClientEntity getClient() {
        // Unlike BulkDeploymentResult.getClient, returns null rather than an empty entity when
        // unset.
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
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

    public String getWorkflowOutputs() {
        return workflowOutputs == null ? "" : workflowOutputs;
    }

    public void setWorkflowOutputs(String workflowOutputs) {
        this.workflowOutputs = workflowOutputs;
    }

    public String getWorkflowSystem() {
        return workflowSystem == null ? "" : workflowSystem;
    }

    public List<DebugActivity> getActivities() {
        // The list can also be replaced by setActivities; if null is passed there, the next read
        // creates a fresh empty list again.
        if (activities == null) {
            activities = new ArrayList<>();
        }
        return activities;
    }

    public void setActivities(List<DebugActivity> activities) {
        this.activities = activities;
    }

    public String getBreakpoint() {
        return breakpoint == null ? "" : breakpoint;
    }

    public void setBreakpoint(String breakpoint) {
        this.breakpoint = breakpoint;
    }

    public List<String> getTransitions() {
        // With no setter, entries are added to the returned list, which is created here on first
        // read.
        if (transitions == null) {
            transitions = new ArrayList<>();
        }
        return transitions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getDebugLog() {
        // Same lazy creation as the other lists; with no setter, the returned list is the only way
        // to add entries.
        if (debugLog == null) {
            debugLog = new ArrayList<>();
        }
        return debugLog;
    }
}
