package telnerex.msgs.Workflow;

/**
 * Adds or removes a breakpoint on an activity of a workflow being debugged, or clears them all.
 */
public class DebugBreakpointRequest extends WorkflowRequest {
    private long jobId;
    private String uniqueName;
    private BreakpointTask task;

    public DebugBreakpointRequest() {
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

    public BreakpointTask getTask() {
        return task;
    }

    public void setTask(BreakpointTask task) {
        this.task = task;
    }
}
