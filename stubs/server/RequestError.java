// Stand-in for the management server (not served): a request it refuses.
package server;

/**
 * A request the stand-in server refuses; it answers a GenericResp with the error code and message.
 */
public class RequestError extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public RequestError(String message) {
        this(1, message);
    }

    public RequestError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
