/*
 * Subclass of DefaultMutableTreeNode with no added state; both constructors pass straight to the
 * superclass.
 */
package telnerex.workflow.properties.comp;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Custom folder node.
 */
public class CVTreeFolder extends DefaultMutableTreeNode  {

	public CVTreeFolder() {
		super();
	}

	public CVTreeFolder(Object userObject) {
		super(userObject);
	}
}
