package telnerex.workflow.node;

import org.jdom2.Element;

/**
 * This class provides an unified method to 
 * manage a node when using  jdom as XML Language
 *
 */
public interface JDomNode {

	public static final int ELEMENT_NODE = 0;
	public static final int ATTRIBUTE_NODE = 1;

	/**
	 * Return the node name
	 */
	public String getName();

	/**
	 * Set the node name
	 * @param name
	 */
	public void setName(String name);

	/**
	 * return the type of node
	 */
	public String getType();

	/**
	 * Set the type of node
	 * @param type
	 */
	public void setType(String type);

	/**
	 * Return true if node supports lists
	 */
	public boolean isList();

	/**
	 * Set this node is list
	 */
	public void setList(boolean list);

	/**
	 * Return true if node is null
	 */
	public boolean isNull();

	/**
	 * Set the null value for node
	 * @param isNull
	 */
	public void setNull(boolean isNull);

	/**
	 * Return value of node
	 */
	public String getValue();

	/**
	 * Set the value for node
	 * @param value
	 */
	public void setValue(String value);

	/**
	 * Return the underlying jdom node (element or attribute)
	 */
	public Object getNode();

	/**
	 * Return node type : element or attribute
	 */
	public int getNodeType();

	/**
	 * Remove a node from the current node
	 * @param child
	 */
	public void removeChild(JDomNode child);

	/**
	 * Add a child for the current node
	 * @param child
	 */
	public void appendChild(JDomNode child);

	/**
	 * Add children for current node
	 * @param child
	 * 		 The node whose children are copied
	 */
	public void appendChildren(JDomNode child);

	/**
	 * Remove all data from this node
	 */
	public void removeContent();

	/**
	 * Remove all child elements from this node
	 */
	public void removeChildren();

	/**
	 * Return parent of current node
	 */
	public Element getParent();

	/**
	 * return the node is editable
	 */
	public boolean isEditable();
}
