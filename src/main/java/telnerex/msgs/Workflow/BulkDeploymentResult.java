/*
 * Serializable record pairing a workflow and an engine client with an error code and message. None
 * of its getters return null: the entity getters create and store an empty entity on first read,
 * and the message getter turns null into an empty string.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Result of deploying one workflow on one engine; error code 0 on success.
 */
public class BulkDeploymentResult implements java.io.Serializable {
    private WorkflowEntity workflow;
    private ClientEntity client;
    private int errorCode;
    private String errorMessage;

    public BulkDeploymentResult() {
    }

    public WorkflowEntity getWorkflow() {
        // The new entity is stored, so later reads return the same instance and changes made
        // through it stay in this result.
        if (workflow == null) {
            workflow = new WorkflowEntity();
        }
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }

    public ClientEntity getClient() {
        if (client == null) {
            client = new ClientEntity();
        }
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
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
}
