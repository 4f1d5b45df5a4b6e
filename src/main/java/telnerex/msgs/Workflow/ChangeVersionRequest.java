package telnerex.msgs.Workflow;

/**
 * Asks what versions of its workflow a job can be moved to.
 */
public class ChangeVersionRequest implements java.io.Serializable {
    private long jobId;

    public ChangeVersionRequest() {
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }
}
