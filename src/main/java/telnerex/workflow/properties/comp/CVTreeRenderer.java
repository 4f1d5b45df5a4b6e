/*
 * Tree renderer that keeps the default label and colors but swaps in the node's own icon, falling
 * back to a shared leaf image when the node has none. Every value passed in must be a CVTreeNode.
 */
package telnerex.workflow.properties.comp;

import telnerex.sys.image.ImageManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Custom tree node renderer
 */
public class CVTreeRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean stateline, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		CVTreeRenderer rVal = (CVTreeRenderer)super.getTreeCellRendererComponent(tree, value, stateline, expanded, leaf, row, hasFocus);
		CVTreeNode node = (CVTreeNode)value;
		if (node.getIcon() != null) {
			rVal.setIcon(node.getIcon());
		} else {
			rVal.setIcon(ImageManager.getInstance().getIcon("jgraphx/leaf.gif"));	
		}
		return rVal;
	}
}
