package telnerex.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of the GUI server for a lock on an object of the CommCell: the lock type (e.g.
 * 14033 for a workflow), the object's id and the further ids that narrow the object
 * (0 when unused). The reply is a {@link GUIMessage} with a {@link GUIMessage#LOCK_ITEM}.
 */
public class LockRequest {
    private int lockType;
    private int entityId;
    private List<Integer> subIds;

    public LockRequest() {
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public List<Integer> getSubIds() {
        if (subIds == null) {
            subIds = new ArrayList<Integer>();
        }
        return subIds;
    }

    public void setSubIds(List<Integer> subIds) {
        this.subIds = subIds;
    }
}
