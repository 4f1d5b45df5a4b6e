/*
 * Renders tree nodes in two ways. A node holding an mxGraphTransferable takes the icon and display
 * name of its first cell. Any other node shows the expanded or collapsed image from ImageManager
 * and its String.valueOf text.
 */
package telnerex.workflow;

import com.mxgraph.swing.util.mxGraphTransferable;

import telnerex.sys.image.ImageManager;
import telnerex.workflow.cell.WorkflowComponent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeRenderer
   extends DefaultTreeCellRenderer
{
   private static final String LEAF = "leaf.gif";
   private static final String EXPANDED = "expanded.gif";
   private static final String COLLAPSED = "collapsed.gif";
   
   @Override
   public Component getTreeCellRendererComponent(JTree tree, Object value,
         boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {

      // DefaultTreeCellRenderer returns itself, so this cast yields this instance with the
      // selection and focus styling already applied.
      TreeRenderer renderer = (TreeRenderer) super.getTreeCellRendererComponent(
            tree, value, sel, expanded, leaf, row, hasFocus);
    
      Object objValue = null;
      String imgName = null;
      if(value instanceof mxGraphTransferable) {
    	  // Only the first transferred cell is shown, and it must be a WorkflowComponent or the
    	  // cast throws.
    	  WorkflowComponent component = (WorkflowComponent)((mxGraphTransferable)value).getCells()[0];
          renderer.setIcon(component.getImageIcon());
          renderer.setText(component.getDisplayName());
      } else {
    	  if (imgName == null)
    	  {
    		  // The choice of image depends only on the expanded flag; the leaf argument is not
    		  // consulted.
    		  if (expanded)
    		  {
    			  imgName = EXPANDED;
    		  }
    		  else
    		  {
    			  imgName = COLLAPSED;
    		  }
    	  }
    	  
    	  if (objValue == null)
    	  {
    		  objValue = String.valueOf(value);
    	  }
    	  // The image path is built as "jgraphx/" plus the file name, for example
    	  // "jgraphx/expanded.gif".
    	  renderer.setIcon(ImageManager.getInstance().getIcon(
    			  "jgraphx/" + imgName));
    	   
    	  renderer.setText(String.valueOf(value));      	  
      }
      
      return this;
   }
}
