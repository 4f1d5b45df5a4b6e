/*
 * Carries the one list object holding users, user groups and external groups; it has no setter.
 */
package telnerex.msgs.GuiServer;

/**
 * Every user, user group and external group.
 */
public class GetAllUsersAndGroupsListResponse implements java.io.Serializable {
    private UserAndGroupCapabilityList userAndGroupCapabilityList;

    public GetAllUsersAndGroupsListResponse() {
    }

    public UserAndGroupCapabilityList getUserAndGroupCapabilityList() {
        // Built lazily, so callers add entries through this getter.
        if (userAndGroupCapabilityList == null) {
            userAndGroupCapabilityList = new UserAndGroupCapabilityList();
        }
        return userAndGroupCapabilityList;
    }
}
