/*
 * Request identifying a job by engine client, job id and CommCell id, all held as plain fields
 * with no defaults.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;

/**
 * Asks how a job of a workflow has run.
 */
public class GetWorkflowExecutionReq implements java.io.Serializable {
    /**
     * May be null; unlike ModifyVersionReq, this getter does not create a ClientEntity.
     */
    private ClientEntity client;
    /**
     * The job id is a long and the CommCell id an int; both read 0 until set.
     */
    private long jobId;
    private int commCellId;

    public GetWorkflowExecutionReq() {
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public int getCommCellId() {
        return commCellId;
    }

    public void setCommCellId(int commCellId) {
        this.commCellId = commCellId;
    }
}
