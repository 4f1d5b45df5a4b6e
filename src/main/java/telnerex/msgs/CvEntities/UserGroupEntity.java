/*
 * Serializable bean with a user group's id and name, without a type tag; UserGroupCapability wraps
 * it in the user and group lists.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a user group.
 */
public class UserGroupEntity implements java.io.Serializable {
    private int userGroupId;
    private String userGroupName;

    public UserGroupEntity() {
    }

    public int getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(int userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getUserGroupName() {
        // A null name reads as "".
        return userGroupName == null ? "" : userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }
}
