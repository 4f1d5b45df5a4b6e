package telnerex.workflow.node;

import org.jdom2.Attribute;
import org.jdom2.Element;

public class AttributeNode implements JDomNode {

	/**
	 *  Attribute on the jdom
	 */
	private Attribute node;

	public AttributeNode(String name) {
		node = new Attribute(name, "");
	}

	public AttributeNode(Attribute node) {
		this.node = node;
	}

	public String getName() {
		return node.getName();
	}

	public String getType() {
		return null;
	}

	public void setName(String name) {
		node.setName(name);
	}

	public String getValue() {
		return node.getValue();
	}

	public void setValue(String value) {
		node.setValue(value);
	}

	public void setType(String type) {
		// here we only allow string values
	}

	@Override
	public Attribute getNode() {
		return node;
	}

	@Override
	public int getNodeType() {
		return ATTRIBUTE_NODE;
	}

	@Override
	public void removeChild(JDomNode node) {
		// here we haven't to implement this function (only operate on element content)
	}

	@Override
	public void appendChild(JDomNode node) {
		// here we haven't to implement this function (only operate on element content)
	}

	@Override
	public void removeContent() {
		// here we haven't to implement this function (only operate on element content)
	}

	@Override
	public void removeChildren() {
		// here we haven't to implement this function (only operate on element content)
	}

	@Override
	public Element getParent() {
		return node.getParent();
	}

	public boolean isNull() {
		// always disable because we only operate on string values
		return false;
	}

	public void setNull(boolean isNull) {
		setValue("");
	}

	@Override
	public boolean isList() {
		return false;
	}

	@Override
	public void setList(boolean list) {

	}

	@Override
	public void appendChildren(JDomNode node) {
	}

	@Override
	public boolean isEditable() {
		return true;
	}

}
