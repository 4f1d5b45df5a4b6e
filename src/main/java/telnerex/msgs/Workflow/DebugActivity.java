package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one activity of a workflow being debugged: its status (a ProcessStatus number), whether
 * it is
 * commented out, the activity it went on to, its inputs and outputs (serialized XML), its start and
 * end
 * times (UTC seconds, end 0 while running), restarts, attempts, tracking id and failure reasons.
 */
public class DebugActivity implements java.io.Serializable {
    private String uniqueName;
    private int status;
    private boolean commented;
    private String transitionTo;
    private String inputs;
    private String outputs;
    private int startTime;
    private int endTime;
    private int restarts;
    private int attempts;
    private long trackingId;
    private List<String> failureReason;

    public DebugActivity() {
    }

    public String getUniqueName() {
        return uniqueName == null ? "" : uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    /**
     * Unique name of the activity it went on to.
     */
    public String getTransitionTo() {
        return transitionTo == null ? "" : transitionTo;
    }

    public void setTransitionTo(String transitionTo) {
        this.transitionTo = transitionTo;
    }

    public String getInputs() {
        return inputs == null ? "" : inputs;
    }

    public void setInputs(String inputs) {
        this.inputs = inputs;
    }

    public String getOutputs() {
        return outputs == null ? "" : outputs;
    }

    public void setOutputs(String outputs) {
        this.outputs = outputs;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getRestarts() {
        return restarts;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public long getTrackingId() {
        return trackingId;
    }

    public List<String> getFailureReason() {
        if (failureReason == null) {
            failureReason = new ArrayList<String>();
        }
        return failureReason;
    }
}
