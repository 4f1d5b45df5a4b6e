/*
 * Draws tree cells with the default renderer, then sets the same image as the leaf, open and
 * closed icon on every call.
 */
package telnerex.workflow.properties.comp;

import telnerex.sys.image.ImageManager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SchemaTreeRenderer extends DefaultTreeCellRenderer {
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // DefaultTreeCellRenderer returns itself from this call, which is why the cast to this
    // subclass holds.
    SchemaTreeRenderer renderer = (SchemaTreeRenderer) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    renderer.setLeafIcon(ImageManager.getInstance().getIcon("jgraphx/leaf.gif"));
    renderer.setOpenIcon(ImageManager.getInstance().getIcon("jgraphx/leaf.gif"));
    renderer.setClosedIcon(ImageManager.getInstance().getIcon("jgraphx/leaf.gif"));
    return renderer;
  }
}
