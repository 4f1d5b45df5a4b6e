/*
 * Tree node carrying a name, an optional value and an icon, ordered and printed by its name.
 * Children are looked up by exact name, which requires them to be CVTreeNode instances.
 */
package telnerex.workflow.properties.comp;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Custom tree node with a name, a value and an icon. Children are expected to be CVTreeNode objects.
 */
public class CVTreeNode extends DefaultMutableTreeNode implements Comparable<CVTreeNode> {
	private String name;
	private Object value;
	private Icon icon;

	public CVTreeNode(String name, Icon icon) {
		this(name, null, icon);
	}
	
	public CVTreeNode(String name, Object value, Icon icon) {
		super();
		this.name = name;
		this.value = value;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}
	
	public Icon getIcon() {
		return this.icon;
	}

	public CVTreeNode getChild(String n) {
		// Linear scan that returns the first child whose name is equal, or null if none is; a
		// child of any other type throws ClassCastException.
		for (int i = 0; i < this.getChildCount(); i++) {
			CVTreeNode node = (CVTreeNode)this.getChildAt(i);
			if (node.getName().equals(n)) {
				return node;
			}
		}
		return null;
	}
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int compareTo(CVTreeNode other) {
		return this.name.compareTo(other.getName());
	}

}
