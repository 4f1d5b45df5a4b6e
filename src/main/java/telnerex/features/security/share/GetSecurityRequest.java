package telnerex.features.security.share;

/**
 * Request of the server for the security of an object of the CommCell: who may do what on it. The
 * reply is a {@link GetSecurityResponse}.
 */
public class GetSecurityRequest {
    private int entityType;
    private int entityId;

    public GetSecurityRequest() {
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }
}
