package telnerex.msgs.GuiServer;

import telnerex.msgs.CvEntities.UserEntity;

/**
 * A user in a list of users and groups.
 */
public class UserCapability implements java.io.Serializable {
    private UserEntity user;

    public UserCapability() {
    }

    public UserEntity getUser() {
        if (user == null) {
            user = new UserEntity();
        }
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
