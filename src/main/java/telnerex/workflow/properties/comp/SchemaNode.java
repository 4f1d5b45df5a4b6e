/*
 * Node contract used by PropertyEncoder: createChild makes a child node for a schema and JDOM
 * node, addChild attaches it, importSchema handles schema entries without a matching element, and
 * getPropertyType decides whether children are expanded.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.type.CVType;

import java.awt.Component;

public interface SchemaNode {

	Object addChild (SchemaNode child);
	
	SchemaNode importSchema (XMLSchema child);
	
	CVType getPropertyType ();
	
	SchemaNode createChild (XMLSchema child, JDomNode node, SchemaTreeNode treeNode, String[] forceChildren, Component parentComponent);

}
