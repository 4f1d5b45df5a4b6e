package telnerex.mediamanagement.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.StoragePolicyEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.TreenodeStringBank;
import telnerex.treenode.CommNetTreeNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The console tree's node of the CommCell's storage policies: one {@link DeviceNode} per storage
 * policy the server knows, read on first use.
 */
public class DevicesNode extends CommNetTreeNode {

    private static final Map<IContext, DevicesNode> instances = new HashMap<IContext, DevicesNode>();

    private final IContext context;

    private DevicesNode(IContext context) {
        super(new IdNameItem(0, TreenodeStringBank.Storage_Policies.getI18n()));
        this.context = context;
    }

    public static synchronized DevicesNode instance(IContext context) {
        DevicesNode instance = instances.get(context);
        if (instance == null) {
            instance = new DevicesNode(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * @return the node of every storage policy; empty when the server cannot be asked
     */
    public Vector<DeviceNode> getAllDevices() {
        return getStorageDevices();
    }

    /**
     * @return the node of each storage policy that stores data, its item holding the policy's id
     *         and name; the server's storage policies all do. Empty when the server cannot be asked
     */
    public synchronized Vector<DeviceNode> getStorageDevices() {
        loadChildren(() -> {
            for (StoragePolicyEntity policy : getCommCellEntities(context).getStoragePolicies()) {
                add(new DeviceNode(new IdNameItem(policy.getStoragePolicyId(), policy.getStoragePolicyName())));
            }
        });
        Vector<DeviceNode> devices = new Vector<DeviceNode>();
        for (CommNetTreeNode node : getChildrens()) {
            devices.add((DeviceNode) node);
        }
        return devices;
    }
}
