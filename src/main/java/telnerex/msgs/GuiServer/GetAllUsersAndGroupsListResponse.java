package telnerex.msgs.GuiServer;

/**
 * Every user, user group and external group.
 */
public class GetAllUsersAndGroupsListResponse {
    private UserAndGroupCapabilityList userAndGroupCapabilityList;

    public GetAllUsersAndGroupsListResponse() {
    }

    public UserAndGroupCapabilityList getUserAndGroupCapabilityList() {
        if (userAndGroupCapabilityList == null) {
            userAndGroupCapabilityList = new UserAndGroupCapabilityList();
        }
        return userAndGroupCapabilityList;
    }
}
