package telnerex.msgs.App;

import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.GenericEntity;

/**
 * Asks for the entities associated with a smart folder, to the depth of the given kind.
 */
public class GetSmartFolderAssoc implements java.io.Serializable {
    private EntityType expandLevel;
    private GenericEntity entity;

    public GetSmartFolderAssoc() {
    }

    public void setExpandLevel(EntityType expandLevel) {
        this.expandLevel = expandLevel;
    }

    /**
     * The smart folder.
     */
    public GenericEntity getEntity() {
        if (entity == null) {
            entity = new GenericEntity();
        }
        return entity;
    }

    public void setEntity(GenericEntity entity) {
        this.entity = entity;
    }
}
