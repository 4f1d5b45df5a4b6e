/*
 * Extends WorkflowRequest with the fields that identify an interaction and carry the answer:
 * numeric ids for the interaction, job and process step, a flags int, a CommCell entity, a session
 * id, the action text and the OK flag. String getters turn null into "", so an absent inputXml,
 * session id or action reads as an empty string; getCommCell returns null until set, and the
 * numeric fields start at 0.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.CommCellEntity;

/**
 * Answers a workflow interaction (a form waiting for a user): the form values as XML, whether OK
 * was clicked and which action was chosen.
 */
public class SetWebFormInteractionRequest extends WorkflowRequest {
    /**
     * interactionId is an int, so it holds values only up to 2147483647, while jobId and
     * processStepId are longs.
     */
    private int interactionId;
    private String inputXml;
    /**
     * The flags are stored as a raw int; no bit meanings are defined in this class.
     */
    private int flags;
    private long jobId;
    private CommCellEntity commCell;
    private long processStepId;
    private boolean okClicked;
    private String sessionId;
    private String action;

    public SetWebFormInteractionRequest() {
    }

    public int getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(int interactionId) {
        this.interactionId = interactionId;
    }

    public String getInputXml() {
        return inputXml == null ? "" : inputXml;
    }

    public void setInputXml(String inputXml) {
        this.inputXml = inputXml;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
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

    public void setOkClicked(boolean okClicked) {
        this.okClicked = okClicked;
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAction() {
        return action == null ? "" : action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
