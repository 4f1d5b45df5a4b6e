/*
 * Request, extending WorkflowRequest, that names a debug job by id and the target activity by
 * unique name, gives the session and a timeout, and carries the edited ActivityDefinition. Null
 * strings read as empty, while getActivity returns null when nothing was set.
 */
package telnerex.msgs.Workflow;

/**
 * Moves a workflow being debugged to the given activity, with the activity's definition as edited.
 */
public class DebugSetActivityRequest extends WorkflowRequest {
    private long jobId;
    private String uniqueName;
    private int timeout;
    private String sessionId;
    /**
     * Not created on read, so callers must check getActivity for null.
     */
    private ActivityDefinition activity;

    public DebugSetActivityRequest() {
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public String getUniqueName() {
        return uniqueName == null ? "" : uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ActivityDefinition getActivity() {
        return activity;
    }

    public void setActivity(ActivityDefinition activity) {
        this.activity = activity;
    }
}
