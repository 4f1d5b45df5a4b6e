package telnerex.cte.net;

import java.rmi.RemoteException;

/**
 * A failed exchange with the management server, with the error code the server (or the HTTP
 * connection) gave.
 */
public class CVRemoteExecption extends RemoteException {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public CVRemoteExecption(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
