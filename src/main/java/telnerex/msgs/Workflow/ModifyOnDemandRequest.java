package telnerex.msgs.Workflow;

/**
 * Replaces the definition of a workflow being debugged with the one sent.
 */
public class ModifyOnDemandRequest extends WorkflowRequest {
    private long jobId;
    private WorkflowDefinition definition;

    public ModifyOnDemandRequest() {
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public WorkflowDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(WorkflowDefinition definition) {
        this.definition = definition;
    }
}
