package telnerex.sys;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.GuiServer.GetAllUsersAndGroupsListResponse;
import telnerex.msgs.GuiServer.UserCapability;
import telnerex.net.GUIServerObject;
import telnerex.treenode.CommNetTreeNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The console's session with one CommCell: the logged-in user and the GUI server. The user's name
 * is the setting (system property) {@value #USER_PROPERTY}, by default {@value #DEFAULT_USER}; the
 * user entity is the server's user of that name.
 */
public class CommCellRuntimeContext {
    public static final String USER_PROPERTY = "telnerex.user";
    public static final String DEFAULT_USER = "admin";

    private static final Map<IContext, CommCellRuntimeContext> instances = new HashMap<IContext, CommCellRuntimeContext>();

    private final IContext context;
    private final GUIServerObject guiServer;
    private UserEntity userEntity;

    private CommCellRuntimeContext(IContext context) {
        this.context = context;
        this.guiServer = new GUIServerObject(context);
    }

    public static synchronized CommCellRuntimeContext instance(IContext context) {
        CommCellRuntimeContext instance = instances.get(context);
        if (instance == null) {
            instance = new CommCellRuntimeContext(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * @return the name of the logged-in user, from the setting
     */
    public String getUserName() {
        return System.getProperty(USER_PROPERTY, DEFAULT_USER);
    }

    /**
     * @return the logged-in user as the server knows it; when the server cannot be asked, an entity
     *         with the user's name alone (asked again next time)
     */
    public synchronized UserEntity getUserEntity() {
        if (userEntity == null) {
            try {
                GetAllUsersAndGroupsListResponse response = CommNetTreeNode.getUsersAndGroups(context);
                for (UserCapability capability : response.getUserAndGroupCapabilityList().getUserCapabilities()) {
                    if (capability.getUser().getUserName().equalsIgnoreCase(getUserName())) {
                        userEntity = capability.getUser();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userEntity == null) {
                UserEntity user = new UserEntity();
                user.setUserName(getUserName());
                return user;
            }
        }
        return userEntity;
    }

    public GUIServerObject getGUIServer() {
        return guiServer;
    }
}
