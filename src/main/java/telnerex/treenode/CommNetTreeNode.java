package telnerex.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.GuiServer.GetAllUsersAndGroupsListRequest;
import telnerex.msgs.GuiServer.GetAllUsersAndGroupsListResponse;
import telnerex.net.IdNameItem;
import telnerex.net.XMLServerObject;
import telnerex.workflow.Util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the console's tree: an object of the CommCell, known by its id and name, with the
 * nodes below it.
 */
public class CommNetTreeNode extends DefaultMutableTreeNode {

    /**
     * Adds the nodes below a node, read from the server.
     */
    protected interface ChildrenLoader {
        void addChildren() throws Exception;
    }

    private boolean loaded;

    public CommNetTreeNode(IdNameItem item) {
        super(item);
    }

    public IdNameItem getIdNameItem() {
        return (IdNameItem) getUserObject();
    }

    /**
     * @return the nodes below this one
     */
    public List<CommNetTreeNode> getChildrens() {
        List<CommNetTreeNode> childrens = new ArrayList<CommNetTreeNode>();
        for (int i = 0; i < getChildCount(); i++) {
            childrens.add((CommNetTreeNode) getChildAt(i));
        }
        return childrens;
    }

    /**
     * Reads from the server the lists of the CommCell's objects that the nodes of the tree hold.
     */
    public static GetCommCellEntitiesResponse getCommCellEntities(IContext context) throws Exception {
        return Util.<GetCommCellEntitiesResponse> parseResponse(XMLServerObject.getInstance(context)
                .requestServer(new GetCommCellEntitiesRequest()), GetCommCellEntitiesResponse.class);
    }

    /**
     * Reads from the server the CommCell's users and user groups.
     */
    public static GetAllUsersAndGroupsListResponse getUsersAndGroups(IContext context) throws Exception {
        return Util.<GetAllUsersAndGroupsListResponse> parseResponse(XMLServerObject.getInstance(context)
                .requestServer(new GetAllUsersAndGroupsListRequest()), GetAllUsersAndGroupsListResponse.class);
    }

    /**
     * Adds the nodes below this one that the loader reads, until a reading succeeds: a failure is
     * printed and the nodes are read again on the next call.
     */
    protected synchronized void loadChildren(ChildrenLoader loader) {
        if (!loaded) {
            try {
                loader.addChildren();
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return the menu the tree shows on a right click of this node, null for none
     */
    public JPopupMenu getPopupMenu() {
        return null;
    }
}
