// Stand-in for the management server (not served): one entity that a smart folder of the seed holds.
package server;

import telnerex.msgs.CvEntities.GenericEntity;

/**
 * One entity that a smart folder holds, in the seed: a workflow (named by its id, or by its name
 * when the id is 0) or a sub folder (named by its id).
 */
public class SmartFolderMember {
    private int smartFolderId;
    private GenericEntity entity;

    public SmartFolderMember() {
    }

    /**
     * @return the id of the smart folder that holds the entity
     */
    public int getSmartFolderId() {
        return smartFolderId;
    }

    public void setSmartFolderId(int smartFolderId) {
        this.smartFolderId = smartFolderId;
    }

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
