package telnerex.msgs.CVGui;

/**
 * Answer of the server to a request that returns no data: an error code (0 on success) and message.
 */
public class GenericResp implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;

    public GenericResp() {
    }

    /**
     * 0 on success.
     */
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
