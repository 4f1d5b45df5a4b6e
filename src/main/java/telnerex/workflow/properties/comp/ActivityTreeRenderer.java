/*
 * Picks the icon for each JTree row on top of the default Swing label rendering. Row 0 gets the
 * workflow icon. A SchemaTreeNode row uses its own icon when it has one, and every other row gets
 * the leaf icon.
 */
package telnerex.workflow.properties.comp;

import telnerex.sys.image.ImageManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ActivityTreeRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean isSelected, boolean isExpanded, boolean isLeaf, int row,
            boolean hasFocus) {
        // The default renderer returns this same instance, which the cast relies on. Text, colours
        // and selection state are already set when the icon is replaced below.
        ActivityTreeRenderer toReturn = (ActivityTreeRenderer) super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
        if (row == 0) {
            toReturn.setIcon(ImageManager.getInstance().getIcon("jgraphx/workflow.png"));
        } else if (value instanceof SchemaTreeNode) {
            if (((SchemaTreeNode) value).getIcon() != null) {
                toReturn.setIcon(((SchemaTreeNode) value).getIcon());
            } else {
                toReturn.setIcon(ImageManager.getInstance().getIcon("jgraphx/leaf.gif"));
            }
        } else {
            toReturn.setIcon(ImageManager.getInstance().getIcon("jgraphx/leaf.gif"));
        }
        return toReturn;
    }
    
}
