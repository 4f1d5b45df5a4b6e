package telnerex.bizdata;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.treenode.CommNetTreeNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the clients of a CommCell from the server.
 */
public class ClientsUtil {

    private static final Map<IContext, ClientsUtil> instances = new HashMap<IContext, ClientsUtil>();

    private final IContext context;

    private ClientsUtil(IContext context) {
        this.context = context;
    }

    public static synchronized ClientsUtil getInstance(IContext context) {
        ClientsUtil instance = instances.get(context);
        if (instance == null) {
            instance = new ClientsUtil(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * Reads the clients from the server, on each call.
     *
     * @param flags the kinds of clients to leave out; the server's client list tells no kinds
     *        apart, so every client is listed
     * @return the clients, empty when the server cannot be asked
     */
    public Vector<ClientEntity> getAllClientEntities(int flags) {
        try {
            return new Vector<ClientEntity>(CommNetTreeNode.getCommCellEntities(context).getClients());
        } catch (Exception e) {
            e.printStackTrace();
            return new Vector<ClientEntity>();
        }
    }
}
