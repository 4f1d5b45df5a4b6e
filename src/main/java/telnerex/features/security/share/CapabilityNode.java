package telnerex.features.security.share;

/**
 * The object of the CommCell whose security is shared: its type number (e.g. 14033 for a
 * workflow) and its id.
 */
public class CapabilityNode {
    private final int entityType;
    private final int entityId;

    public CapabilityNode(int entityType, int entityId) {
        this.entityType = entityType;
        this.entityId = entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public int getEntityId() {
        return entityId;
    }
}
