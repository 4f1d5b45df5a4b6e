/*
 * Serializable holder of one workflow run's job id, engine client, workflow and version. The
 * client and workflow getters create an empty entity on first read and keep it, so they never
 * return null and callers may fill the returned entity in place.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * A run of a workflow: the job, the engine it runs on, the workflow and the version that runs.
 */
public class WorkflowExecution implements java.io.Serializable {
    private long jobId;
    private ClientEntity client;
    private WorkflowEntity workflow;
    private int version;

    public WorkflowExecution() {
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public ClientEntity getClient() {
        // A null field, including one cleared through setClient(null), is replaced here by a new
        // empty ClientEntity.
        if (client == null) {
            client = new ClientEntity();
        }
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public WorkflowEntity getWorkflow() {
        if (workflow == null) {
            workflow = new WorkflowEntity();
        }
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
