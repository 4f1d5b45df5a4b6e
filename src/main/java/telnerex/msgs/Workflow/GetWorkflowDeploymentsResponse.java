/*
 * Response with an error code, an error message and one WorkflowDeployments value, each read back
 * without nulls: the message as an empty string and the deployments as a new default object.
 */
package telnerex.msgs.Workflow;

/**
 * The deployments of a workflow.
 */
public class GetWorkflowDeploymentsResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private WorkflowDeployments deployments;

    public GetWorkflowDeploymentsResponse() {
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

    public WorkflowDeployments getDeployments() {
        // Created once and kept, so changes made to the returned object stay in this response
        // until setDeployments replaces it.
        if (deployments == null) {
            deployments = new WorkflowDeployments();
        }
        return deployments;
    }

    public void setDeployments(WorkflowDeployments deployments) {
        this.deployments = deployments;
    }
}
