package telnerex.treenode;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.GuiServer.UserCapability;
import telnerex.net.IdNameItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The console tree's node of the CommCell's users: one node per user the server knows, read on
 * first use.
 */
public class UsersNode extends CommNetTreeNode {

    private static final Map<IContext, UsersNode> instances = new HashMap<IContext, UsersNode>();

    private final IContext context;

    private UsersNode(IContext context) {
        super(new IdNameItem(0, StringBank.USERS_1.getI18n()));
        this.context = context;
    }

    public static synchronized UsersNode instance(IContext context) {
        UsersNode instance = instances.get(context);
        if (instance == null) {
            instance = new UsersNode(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * @return the id and name of each user, empty when the server cannot be asked
     */
    public synchronized Vector<IdNameItem> getUserIdNames() {
        loadChildren(() -> {
            for (UserCapability capability : getUsersAndGroups(context).getUserAndGroupCapabilityList().getUserCapabilities()) {
                UserEntity user = capability.getUser();
                add(new CommNetTreeNode(new IdNameItem(user.getUserId(), user.getUserName())));
            }
        });
        Vector<IdNameItem> users = new Vector<IdNameItem>();
        for (CommNetTreeNode node : getChildrens()) {
            users.add(node.getIdNameItem());
        }
        return users;
    }
}
