/*
 * Wraps a bare string so it can act as an entity: the string is both the entity and its name
 * value, there are no name tag, id tag or id, and toNode writes it as the text of an element whose
 * name the caller gives.
 */
package telnerex.workflow.properties.comp;

import telnerex.workflow.node.ElementNode;

import org.jdom2.Element;

public class LinkEntityWrapper extends EntityWrapper {

	private String value;
	
	public LinkEntityWrapper (String value) {
		this.value = value;
	}
	
	@Override
	public Object getEntity() {
		return value;
	}

	@Override
	public String getNameTag () {
		return null;
	}

	@Override
	public String getIdTag () {
		return null;
	}

	@Override
	public String getNameValue () {
		return value;
	}

	@Override
	public Integer getIdValue () {
		return null;
	}

	@Override
	public ElementNode toNode(String tagName) {
		Element node = new Element(tagName);
		node.setText(this.value);
		return new ElementNode(node);
	}

}
