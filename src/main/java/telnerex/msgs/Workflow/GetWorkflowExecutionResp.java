/*
 * Response carrying an error code, an error message and the WorkflowExecution for the job asked
 * about.
 */
package telnerex.msgs.Workflow;

/**
 * How a job of a workflow has run.
 */
public class GetWorkflowExecutionResp implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private WorkflowExecution execution;

    public GetWorkflowExecutionResp() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message falls back to an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns null when no execution was set, unlike the message, which falls back to an empty
     * string.
     */
    public WorkflowExecution getExecution() {
        return execution;
    }

    public void setExecution(WorkflowExecution execution) {
        this.execution = execution;
    }
}
