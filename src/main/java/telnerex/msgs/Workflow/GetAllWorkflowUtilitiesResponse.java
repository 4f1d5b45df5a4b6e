/*
 * Response carrying an error code, an error message and a list of workflow utilities; neither the
 * message getter nor the list getter ever returns null, so readers can use both without checks.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * The workflow utilities.
 */
public class GetAllWorkflowUtilitiesResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<WorkflowUtility> utilities;

    public GetAllWorkflowUtilitiesResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // An unset message reads as an empty string rather than null.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<WorkflowUtility> getUtilities() {
        // Created on first read; with no setter, the list is filled by adding to the reference
        // this returns.
        if (utilities == null) {
            utilities = new ArrayList<>();
        }
        return utilities;
    }
}
