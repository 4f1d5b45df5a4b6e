package telnerex.net;

import telnerex.cte.component.dock.IContext;
import telnerex.sys.ThreadPoolManager;

import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The console's GUI server: takes and gives back locks on objects of the CommCell. Each request
 * goes to the management server over the {@link XMLServerObject} connection on a background job,
 * and the reply is handed to the observer as a {@link GUIMessageIterator}, so that the caller may
 * wait for it. A connection failure is handed on as a reply whose response item holds -1 and the
 * error.
 */
public class GUIServerObject {
    private final IContext context;
    private final AtomicInteger sequence = new AtomicInteger();

    public GUIServerObject(IContext context) {
        this.context = context;
    }

    /**
     * Asks for a lock.
     *
     * @param lockType the type of the locked object, e.g. 14033 for a workflow
     * @param entityId the id of the object
     * @param subId1 a further id narrowing the object, 0 when unused (likewise the next three)
     * @param observer receives the reply, a {@link GUIMessage#REPLY} with a {@link GUIMessage#LOCK_ITEM}
     * @return the sequence number of the request
     */
    public int lock(int lockType, int entityId, int subId1, int subId2, int subId3, int subId4, ObserverEx observer) {
        LockRequest request = new LockRequest();
        request.setLockType(lockType);
        request.setEntityId(entityId);
        request.getSubIds().add(subId1);
        request.getSubIds().add(subId2);
        request.getSubIds().add(subId3);
        request.getSubIds().add(subId4);
        return send(request, observer);
    }

    /**
     * Gives back a lock.
     *
     * @param lockHandle the handle the lock was granted with
     * @param observer receives the reply, a {@link GUIMessage#ACKNOWLEDGE}
     * @return the sequence number of the request
     */
    public int cancelLock(int lockHandle, ObserverEx observer) {
        CancelLockRequest request = new CancelLockRequest();
        request.setLockHandle(lockHandle);
        return send(request, observer);
    }

    private int send(final Object request, final ObserverEx observer) {
        int seqNo = sequence.incrementAndGet();
        ThreadPoolManager.runJobInSharedInstance(new Runnable() {
            public void run() {
                GUIMessage reply;
                try {
                    reply = (GUIMessage) XMLServerObject.getInstance(context).requestServer(request);
                } catch (RemoteException e) {
                    reply = new GUIMessage(GUIMessage.REPLY);
                    reply.getItems().add(new GUIMessageItem(GUIMessage.RESPONSE_ITEM, -1, String.valueOf(e.getMessage())));
                }
                observer.update(null, new GUIMessageIterator(reply));
            }
        });
        return seqNo;
    }
}
