/*
 * A palette leaf that is both a Swing tree node and an mxGraph drag payload: the constructor
 * stores a single step cell with its bounds, toString shows that cell's display name in the tree,
 * and each child operation reports no children or throws. The only tree state is the parent link,
 * which setParent stores and removeFromParent uses.
 */
package telnerex.workflow;

import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxRectangle;

import telnerex.workflow.cell.StepCell;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * An activity of the palette: a leaf of the palette's tree that is dragged onto the graph, where
 * a copy of its cell is dropped.
 */
public class TransferableTreeNode extends mxGraphTransferable implements MutableTreeNode {
    private MutableTreeNode parent;

    public TransferableTreeNode(StepCell cell) {
        // The drag bounds are taken from the cell's own geometry.
        super(new Object[] {cell}, new mxRectangle(cell.getGeometry()));
    }

    public void insert(MutableTreeNode child, int index) {
        throw new IllegalStateException("node does not allow children");
    }

    public void remove(int index) {
        throw new ArrayIndexOutOfBoundsException("node has no children");
    }

    public void remove(MutableTreeNode node) {
        throw new IllegalArgumentException("argument is not a child");
    }

    /**
     * Makes the node hold another cell.
     */
    public void setUserObject(Object object) {
        // toString casts the held object to StepCell, so the object given here must be one.
        cells = new Object[] {object};
    }

    public void removeFromParent() {
        // A node that is not in a tree is left as it is.
        if (parent != null) {
            parent.remove(this);
        }
    }

    public void setParent(MutableTreeNode newParent) {
        parent = newParent;
    }

    public TreeNode getChildAt(int childIndex) {
        throw new ArrayIndexOutOfBoundsException("node has no children");
    }

    public int getChildCount() {
        return 0;
    }

    public TreeNode getParent() {
        return parent;
    }

    /**
     * This is -1 for any node, since a leaf has no children to find.
     */
    public int getIndex(TreeNode node) {
        return -1;
    }

    public boolean getAllowsChildren() {
        return false;
    }

    public boolean isLeaf() {
        return true;
    }

    public Enumeration<? extends TreeNode> children() {
        return Collections.emptyEnumeration();
    }

    @Override
    public String toString() {
        return ((StepCell) cells[0]).getDisplayName();
    }
}
