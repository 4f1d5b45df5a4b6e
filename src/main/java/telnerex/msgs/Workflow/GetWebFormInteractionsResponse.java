/*
 * Response listing interactions with an error code and message; unlike the single-interaction
 * response, its list getter never yields null.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Workflow interactions.
 */
public class GetWebFormInteractionsResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<InteractionDetails> request;

    public GetWebFormInteractionsResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message is read as an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<InteractionDetails> getRequest() {
        // Built empty on first read and kept; setRequest replaces it with the caller's own list
        // object, and after setRequest(null) the next read starts a new empty list.
        if (request == null) {
            request = new ArrayList<>();
        }
        return request;
    }

    public void setRequest(List<InteractionDetails> request) {
        this.request = request;
    }
}
