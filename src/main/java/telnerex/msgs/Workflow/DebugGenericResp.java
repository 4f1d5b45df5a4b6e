package telnerex.msgs.Workflow;

/**
 * Message from a workflow being debugged that is shown to the user before the run resumes.
 */
public class DebugGenericResp implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;

    public DebugGenericResp() {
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
