/*
 * Response with an error code, an error message and the WorkflowContainer holding the workflow.
 */
package telnerex.msgs.Workflow;

/**
 * A workflow with its definition.
 */
public class GetWorkflowResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private WorkflowContainer container;

    public GetWorkflowResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message is read as an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns the container as it was set, or null when none was; no default is made.
     */
    public WorkflowContainer getContainer() {
        return container;
    }

    public void setContainer(WorkflowContainer container) {
        this.container = container;
    }
}
