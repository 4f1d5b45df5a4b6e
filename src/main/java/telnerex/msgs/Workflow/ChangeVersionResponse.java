/*
 * Carries the outcome of a version-change query as an error code and a message; the message getter
 * gives an empty string, never null, when no message was set.
 */
package telnerex.msgs.Workflow;

/**
 * Answer to ChangeVersionRequest.
 */
public class ChangeVersionResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;

    public ChangeVersionResponse() {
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
}
