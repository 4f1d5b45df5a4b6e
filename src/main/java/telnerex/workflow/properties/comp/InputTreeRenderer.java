/*
 * Renders tree cells with the default label but removes every node icon, so only the text is
 * shown.
 */
package telnerex.workflow.properties.comp;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Input property table renderer
 *
 */
public class InputTreeRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
        // The default renderer returns itself, so the cast to this class holds.
        InputTreeRenderer renderer = (InputTreeRenderer)super.getTreeCellRendererComponent(tree, value, sel, expanded, isLeaf, row, hasFocus);
        renderer.setIcon(null);        
        return renderer;
    }
}
