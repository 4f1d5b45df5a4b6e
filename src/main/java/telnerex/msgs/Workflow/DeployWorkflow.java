/*
 * Request pairing a WorkflowEntity with the ClientEntity engine to deploy it on. Both getters
 * return null until set, unlike BulkDeploymentResult, which creates empty entities on read.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Deploys a workflow on an engine.
 */
public class DeployWorkflow implements java.io.Serializable {
    private WorkflowEntity workflow;
    private ClientEntity client;

    public DeployWorkflow() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }
}
