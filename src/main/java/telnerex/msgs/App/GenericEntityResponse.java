package telnerex.msgs.App;

/**
 * Answer of the server about an entity request: an error code (0 on success) and message.
 */
public class GenericEntityResponse implements java.io.Serializable {
    private long errorCode;
    private String errorString;

    public GenericEntityResponse() {
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorString() {
        return errorString == null ? "" : errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }
}
