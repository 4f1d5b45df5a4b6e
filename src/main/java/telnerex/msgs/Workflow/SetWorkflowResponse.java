/*
 * Returns an int error code, a message and the affected workflow entity. The message reads as ""
 * when unset and the code starts at 0, while getWorkflow returns null until set, so a caller must
 * check it before use.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * The workflow saved (or deleted).
 */
public class SetWorkflowResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private WorkflowEntity workflow;

    public SetWorkflowResponse() {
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

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }
}
