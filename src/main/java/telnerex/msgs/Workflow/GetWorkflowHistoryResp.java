/*
 * Response with an error code, an error message and a list of WorkflowHistory entries.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * The versions of a workflow, with their comments and deployments.
 */
public class GetWorkflowHistoryResp implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<WorkflowHistory> history;

    public GetWorkflowHistoryResp() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message reads as an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<WorkflowHistory> getHistory() {
        // With no setter, the list is created empty on first read and filled through the returned
        // reference, which stays the same on every later call.
        if (history == null) {
            history = new ArrayList<>();
        }
        return history;
    }
}
