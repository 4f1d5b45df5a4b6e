/*
 * Panel showing a JTree of SchemaTreeNode objects, with an optional read-only description area
 * below it in a vertical split. Clicking a node copies its description into that area. init swaps
 * in a new model rooted at the given node, and clear does the same with a fresh root of the given
 * name.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CVTreeViewer extends JPanel {

	private JTree tree;
	/**
	 * Created even when it is not shown, so the click listener can always write to it.
	 */
	private JTextArea description = new JTextArea();
	
	public CVTreeViewer(boolean showDescription) {
		super(new BorderLayout());
		
		tree = new JTree();
		Utilities.resetRowHeight(tree);
		
		tree.setCellRenderer(new SchemaTreeRenderer());
		tree.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				// Clicks on empty space give a null path and change nothing.
				if(path!=null){
					SchemaTreeNode obj = (SchemaTreeNode)path.getLastPathComponent();
					description.setText(obj.getDescription());
					description.updateUI();
				}
				
			}
		});
		
		if (showDescription) {
			description.setBackground(new Color(240, 240, 240));

			JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			// The divider sits 420 pixels from the top, and the description gets the remaining
			// height.
			splitter.setDividerLocation(420);
			
			splitter.setTopComponent(new JScrollPane(tree));
			splitter.setBottomComponent(description);
			
			add(splitter);
		} else {
			add(new JScrollPane(tree));
		}
	}


	public void clear(String homeName) {
		init(new SchemaTreeNode(homeName));
	}
	public void init(SchemaTreeNode node) {
		DefaultTreeModel model = new DefaultTreeModel(node);
		tree.setModel(model);
	}
	public void updateDescription(){
		
	}

	
}
