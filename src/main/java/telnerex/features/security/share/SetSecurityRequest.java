package telnerex.features.security.share;

import java.util.ArrayList;
import java.util.List;

/**
 * Request that replaces the security of an object of the CommCell by the given associations. The
 * reply is a GenericResp.
 */
public class SetSecurityRequest {
    private int entityType;
    private int entityId;
    private List<SecurityAssociation> associations;

    public SetSecurityRequest() {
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

    public List<SecurityAssociation> getAssociations() {
        if (associations == null) {
            associations = new ArrayList<SecurityAssociation>();
        }
        return associations;
    }

    public void setAssociations(List<SecurityAssociation> associations) {
        this.associations = associations;
    }
}
