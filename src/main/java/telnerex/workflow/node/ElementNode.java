/*
 * Wraps a jdom Element behind the JDomNode interface and stores node metadata as attributes on the
 * element itself: "class" holds the type, "_list_" and "_nil_" hold boolean flags, and
 * "_disabled_" set to "1" marks the node read-only. Child handling depends on getNodeType:
 * appendChild and removeChild use attribute operations for ATTRIBUTE_NODE wrappers and content
 * operations for everything else.
 */
package telnerex.workflow.node;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Element;

public class ElementNode implements JDomNode {

	/**
	 *  Element on the jdom
	 */
	private Element node;

	public ElementNode(String name) {
		node = new Element(name);
	}

	public ElementNode(Element node) {
		this.node = node;
	}

	public String getName() {
		return node.getName();
	}

	public void setName(String name) {
		node.setName(name);
	}

	public String getType() {
		return node.getAttributeValue("class");
	}

	public void setType(String type) {
		node.setAttribute("class", type);
	}

	public void setList(boolean list) {
		node.setAttribute("_list_", String.valueOf(list));
	}

	/**
	 * A missing "_list_" attribute means false; otherwise Boolean.valueOf treats any text other
	 * than "true" (in any case) as false.
	 */
	public boolean isList() {
		if (node.getAttribute("_list_") == null) {
			return false;
		}
		return Boolean.valueOf(node.getAttributeValue("_list_"));
	}

	public String getValue() {
		if (node != null) {
			return node.getText();
		} else {
			return null;
		}
	}

	public boolean isNull() {
		final String isNull = node.getAttributeValue("_nil_");
		if (isNull == null) {
			return false;
		} else {
			return Boolean.valueOf(isNull);
		}
	}

	/**
	 * Clearing removes the attribute instead of writing "false", so isNull falls back to its
	 * missing-attribute default.
	 */
	public void setNull(boolean isNull) {
		if (isNull) {
			node.setAttribute("_nil_", Boolean.TRUE.toString());
		} else {
			node.removeAttribute("_nil_");
		}
	}

	public void setValue(String value) {
		node.setText(value);
	}

	@Override
	public Element getNode() {
		return node;
	}

	@Override
	public int getNodeType() {
		return ELEMENT_NODE;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void removeChild(JDomNode node) {
		if (node == null)
			return;
		// Anything that does not report ATTRIBUTE_NODE is handled as an Element and removed from
		// this element's content.
		if (node.getNodeType() == JDomNode.ATTRIBUTE_NODE) {
			this.node.removeAttribute((Attribute) node.getNode());
		} else {
			this.node.removeContent((Element) node.getNode());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void appendChild(JDomNode node) {
		if (node == null)
			return;
		if (node.getNodeType() == JDomNode.ATTRIBUTE_NODE) {
			// jdom's setAttribute(Attribute) replaces an existing attribute with the same name and
			// namespace, so appending an attribute twice keeps one.
			this.node.setAttribute((Attribute) node.getNode());
		} else {
			this.node.addContent((Element) node.getNode());
		}

	}

	/**
	 * Add children for element
	 * @param node
	 * 		 The node whose children are copied into this element
	 */
	@SuppressWarnings("unchecked")
	public void appendChildren(JDomNode node) {
		// Only ElementNode sources are copied; cloneContent deep-copies all of the source's
		// content, so the source keeps its children.
		if (node == null || !(node instanceof ElementNode))
			return;
		this.node.addContent(((ElementNode) node).node.cloneContent());
	}

	/**
	 * Remove all content from this element.
	 */
	@Override
	public void removeContent() {
		node.removeContent();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void removeChildren() {
		// getChildren returns only child elements, so text and other content stay in place, unlike
		// removeContent.
		List<Element> children = node.getChildren();
		// iterate over a copy, the live child list changes while removing
		for (final Element elm : new ArrayList<Element>(children)) {
			node.removeContent(elm);
		}
	}

	@Override
	public Element getParent() {
		return node.getParentElement();
	}

	/**
	 * This overloads rather than overrides Object.equals, so equals(Object) calls and collections
	 * do not use it; it compares the wrapped jdom nodes.
	 */
	public boolean equals(JDomNode node) {
		if (node == null)
			return false;
		return this.node.equals(node.getNode());
	}

	@Override
	public boolean isEditable() {
		// Only the exact value "1" disables editing; a missing attribute or any other value leaves
		// the node editable.
		if (node.getAttribute("_disabled_") == null) {
			return true;
		}
		return !node.getAttributeValue("_disabled_").equals("1");
	}

}
