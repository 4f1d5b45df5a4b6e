package telnerex.smartfolder;

import telnerex.msgs.CvEntities.EntityType;

/**
 * Request of the server for the smart folders that group entities of one kind. The reply is a
 * {@link GetSmartFoldersResponse}.
 */
public class GetSmartFoldersRequest {
    private EntityType entityType;

    public GetSmartFoldersRequest() {
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }
}
