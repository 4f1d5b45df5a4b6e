package telnerex.msgs.GuiServer;

/**
 * Asks for every user, user group and external group.
 */
public class GetAllUsersAndGroupsListRequest implements java.io.Serializable {
    public GetAllUsersAndGroupsListRequest() {
    }
}
