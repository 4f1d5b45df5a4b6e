/*
 * Entry points for building a SchemaPropertyRow from an XMLSchema and a JDOM element; the three
 * shorter overloads fill in defaults and pass them to the four-argument generate.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;

import org.jdom2.Element;

public class PropertyGenerator {

	public PropertyGenerator () {
		
	}

	/**
	 * Uses the schema's own name as the row name and no link handler.
	 */
	public SchemaPropertyRow generate(XMLSchema schema, Element node) {
		return generate(schema, node, schema.getName(), null);
	}

	public SchemaPropertyRow generate(XMLSchema schema, Element node, String name) {
		return generate(schema, node, name, null);
	}

	public SchemaPropertyRow generate(XMLSchema schema, Element node, LinkDialogHandler linkHandler) {
		return generate(schema, node, schema.getName(), linkHandler);
	}

	public SchemaPropertyRow generate(XMLSchema schema, Element node, String name, LinkDialogHandler linkHandler) {
		return null;
	}
	
}
