/*
 * Response with an error code, an error message that reads as empty when null, and the list of
 * ActivitySet objects.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity sets.
 */
public class GetAllActivitySetsResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<ActivitySet> activitySets;

    public GetAllActivitySetsResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<ActivitySet> getActivitySets() {
        // No setter exists, so the list created here on first read is the only one, and entries
        // are added to it directly.
        if (activitySets == null) {
            activitySets = new ArrayList<>();
        }
        return activitySets;
    }
}
