package telnerex.mediamanagement.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.MediaAgentEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.TreenodeStringBank;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The console tree's node of the CommCell's media agents: one node per media agent the server
 * knows, read on first use.
 */
public class MediaAgentsNode extends CommNetTreeNode {

    private static final Map<IContext, MediaAgentsNode> instances = new HashMap<IContext, MediaAgentsNode>();

    private final IContext context;

    private MediaAgentsNode(IContext context) {
        super(new IdNameItem(0, TreenodeStringBank.Media_Agents.getI18n()));
        this.context = context;
    }

    public static synchronized MediaAgentsNode instance(IContext context) {
        MediaAgentsNode instance = instances.get(context);
        if (instance == null) {
            instance = new MediaAgentsNode(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * @return the node of each media agent, its item holding the media agent's id and name; empty
     *         when the server cannot be asked
     */
    @Override
    public synchronized List<CommNetTreeNode> getChildrens() {
        loadChildren(() -> {
            for (MediaAgentEntity mediaAgent : getCommCellEntities(context).getMediaAgents()) {
                add(new CommNetTreeNode(new IdNameItem(mediaAgent.getMediaAgentId(), mediaAgent.getMediaAgentName())));
            }
        });
        return super.getChildrens();
    }
}
