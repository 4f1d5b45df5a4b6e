/*
 * Response holding an error code, an error message that reads as empty when null, and a list of
 * Activity objects.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Every activity of the palette.
 */
public class GetActivitiesResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<Activity> activities;

    public GetActivitiesResponse() {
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

    public List<Activity> getActivities() {
        // Created on first read and kept, so the result can be filled in place; after
        // setActivities(null) the next read starts a fresh empty list.
        if (activities == null) {
            activities = new ArrayList<>();
        }
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }
}
