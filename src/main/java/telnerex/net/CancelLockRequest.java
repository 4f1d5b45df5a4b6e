package telnerex.net;

/**
 * Request of the GUI server to give back a lock, by the handle it was granted with. The reply is a
 * {@link GUIMessage} of type {@link GUIMessage#ACKNOWLEDGE}.
 */
public class CancelLockRequest {
    private int lockHandle;

    public CancelLockRequest() {
    }

    public int getLockHandle() {
        return lockHandle;
    }

    public void setLockHandle(int lockHandle) {
        this.lockHandle = lockHandle;
    }
}
