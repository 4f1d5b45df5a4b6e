package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;

/**
 * Base of the requests that go to a workflow engine: running, debugging and answering a workflow.
 * Names the engine (client) that runs the workflow.
 */
public class WorkflowRequest implements java.io.Serializable {
    private ClientEntity client;

    public WorkflowRequest() {
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }
}
