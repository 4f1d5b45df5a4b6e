package telnerex.mediamanagement.treenode;

import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

/**
 * The console tree's node of one storage policy of the CommCell.
 */
public class DeviceNode extends CommNetTreeNode {

    public DeviceNode(IdNameItem item) {
        super(item);
    }
}
