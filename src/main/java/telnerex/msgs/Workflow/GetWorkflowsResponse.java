/*
 * Response listing WorkflowContainer entries together with an error code and message.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Every workflow.
 */
public class GetWorkflowsResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<WorkflowContainer> container;

    public GetWorkflowsResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message is returned as an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<WorkflowContainer> getContainer() {
        // Built empty on first read; setContainer installs the caller's list by reference, and
        // after setContainer(null) the next read creates a new empty list.
        if (container == null) {
            container = new ArrayList<>();
        }
        return container;
    }

    public void setContainer(List<WorkflowContainer> container) {
        this.container = container;
    }
}
