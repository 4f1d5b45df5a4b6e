/*
 * Identifies an external directory group by groupId and externalGroupName. A fresh instance reads
 * as id 0 and an empty name, since the name getter returns "" for null.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a group of an external directory.
 */
public class ExternalGroupEntity implements java.io.Serializable {
    private int groupId;
    private String externalGroupName;

    public ExternalGroupEntity() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getExternalGroupName() {
        return externalGroupName == null ? "" : externalGroupName;
    }

    public void setExternalGroupName(String externalGroupName) {
        this.externalGroupName = externalGroupName;
    }
}
