package telnerex.msgs.GuiServer;

import telnerex.msgs.CvEntities.UserGroupEntity;

/**
 * A user group in a list of users and groups.
 */
public class UserGroupCapability implements java.io.Serializable {
    private UserGroupEntity group;

    public UserGroupCapability() {
    }

    public UserGroupEntity getGroup() {
        if (group == null) {
            group = new UserGroupEntity();
        }
        return group;
    }

    public void setGroup(UserGroupEntity group) {
        this.group = group;
    }
}
