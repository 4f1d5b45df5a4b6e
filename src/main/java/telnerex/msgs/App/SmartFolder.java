package telnerex.msgs.App;

import telnerex.msgs.CvEntities.GenericEntity;

/**
 * A smart folder: a saved group of entities.
 */
public class SmartFolder implements java.io.Serializable {
    private GenericEntity folderEntity;

    public SmartFolder() {
    }

    public GenericEntity getFolderEntity() {
        if (folderEntity == null) {
            folderEntity = new GenericEntity();
        }
        return folderEntity;
    }
}
