package telnerex.clientgroup;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.TreenodeStringBank;

import java.util.HashMap;
import java.util.Map;

/**
 * The console tree's node of the CommCell's client groups: one node per client group the server
 * knows, read on first use.
 */
public class ClientGroupsNode extends CommNetTreeNode {

    private static final Map<IContext, ClientGroupsNode> instances = new HashMap<IContext, ClientGroupsNode>();

    private final IContext context;

    private ClientGroupsNode(IContext context) {
        super(new IdNameItem(0, TreenodeStringBank.Client_Groups.getI18n()));
        this.context = context;
    }

    public static synchronized ClientGroupsNode instance(IContext context) {
        ClientGroupsNode instance = instances.get(context);
        if (instance == null) {
            instance = new ClientGroupsNode(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * @return the number of client groups, 0 when the server cannot be asked
     */
    public int getLogicalChildCount() {
        load();
        return getChildCount();
    }

    /**
     * @return the node of a client group, its item holding the group's id and name
     */
    public CommNetTreeNode getLogicalChildAt(int index) {
        load();
        return (CommNetTreeNode) getChildAt(index);
    }

    private void load() {
        loadChildren(() -> {
            for (ClientGroupEntity group : getCommCellEntities(context).getClientGroups()) {
                add(new CommNetTreeNode(new IdNameItem(group.getClientGroupId(), group.getClientGroupName())));
            }
        });
    }
}
