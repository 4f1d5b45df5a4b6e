package telnerex.msgs.EVGui;

/**
 * Answer of the server to a request that returns no data: an error code (0 on success) and message.
 * For a web form interaction, -3 means it was already completed and -4 that it was cancelled.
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
