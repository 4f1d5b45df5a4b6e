package telnerex.cte.common.workflow;

/**
 * Status of a workflow job or of one of its activities, as the server numbers it. A job is
 * complete once it has completed (fully or in part), failed, been killed or been skipped; while
 * running, waiting, pending or suspended it can still go on.
 */
public enum ProcessStatus {
    RUNNING(1, "Running", false),
    COMPLETED(2, "Completed", true),
    WAITING(3, "Waiting", false),
    PENDING(4, "Pending", false),
    SUSPENDED(5, "Suspended", false),
    KILLED(6, "Killed", true),
    FAILED(7, "Failed", true),
    COMPLETED_PARTIAL(8, "Completed with errors", true),
    SKIPPED(9, "Skipped", true);

    private final int value;
    private final String text;
    private final boolean jobComplete;

    ProcessStatus(int value, String text, boolean jobComplete) {
        this.value = value;
        this.text = text;
        this.jobComplete = jobComplete;
    }

    /**
     * @throws IllegalArgumentException when no status has that number
     */
    public static ProcessStatus fromInt(int value) {
        for (ProcessStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("No process status " + value);
    }

    public boolean isJobComplete() {
        return jobComplete;
    }

    @Override
    public String toString() {
        return text;
    }
}
