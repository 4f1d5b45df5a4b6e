/*
 * Builds a tree of property rows from an XMLSchema while reconciling a JDOM element against it.
 * Each public encode overload wraps InputForm entries in a synthetic schema named "inputs",
 * generates the element with SchemaEncoder.write, or fills in defaults, then reaches
 * createPropertyChildren. That method creates rows for matching attributes and elements through
 * SchemaNode.createChild, recursing through createChild, and changes the element in place: missing
 * attributes are added empty and child elements the schema does not name are removed.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.InputForm;
import telnerex.workflow.node.AttributeNode;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Element;

import workflow.types.XML;

public class PropertyEncoder {
	
	/**
	 * The element comes from the schema itself, with no tree node or forced children.
	 */
	public static SchemaPropertyRow encode (XMLSchema xmlSchema, boolean forceXmlType, boolean dontEncodeMessages, Component parent) {
		return encode(xmlSchema, SchemaEncoder.write(xmlSchema), null, forceXmlType, dontEncodeMessages, null, parent);
	}
	
	
	public static SchemaPropertyRow encode (XMLSchema xmlSchema, Component parent) {
		return encode(xmlSchema, SchemaEncoder.write(xmlSchema), parent);
	}
	
	/**
	 * Entries become children of a synthetic schema named "inputs", and the element is generated
	 * from that schema, so a form with entries a and b yields an inputs root whose child rows come
	 * from a and b.
	 */
	public static SchemaPropertyRow encode (InputForm inputs, Component parent) {
		XMLSchema group = new XMLSchema();
		group.setName("inputs");
		group.getChildren().addAll(inputs.getEntries());
		return encode(group, SchemaEncoder.write(group), parent);
	}

	public static SchemaPropertyRow encode (XMLSchema xmlSchema, SchemaTreeNode treeNode, Component parent) {
		return encode(xmlSchema, SchemaEncoder.write(xmlSchema), treeNode, parent);
	}

	public static SchemaPropertyRow encode (XMLSchema xmlSchema, Element parentElement, Component parent) {
		return encode(xmlSchema, parentElement, null, false, false, null, parent);
	}
	
	public static SchemaPropertyRow encode (XMLSchema xmlSchema, Element parentElement, SchemaTreeNode treeNode, Component parent) {
		return encode(xmlSchema, parentElement, treeNode, false, false, null, parent);
	}
	
	public static SchemaPropertyRow encode (XMLSchema xmlSchema, Element parentElement, SchemaTreeNode treeNode, String[] forceChildren, Component parent) {
		return encode(xmlSchema, parentElement, treeNode, false, false, forceChildren, parent);
	}
	
	public static SchemaPropertyRow encode (InputForm xmlSchema, Element parentElement, SchemaTreeNode treeNode, boolean forceXml, String[] forceChildren, Component parent) {
		return encode(xmlSchema, parentElement, treeNode, forceXml, false, forceChildren, parent);
	}

	public static SchemaPropertyRow encode (InputForm xmlSchema, Element parentElement, SchemaTreeNode treeNode, boolean forceXml, boolean dontEncodeMessages, String[] forceChildren, Component parent) {
		XMLSchema group = new XMLSchema();
		group.setName("inputs");
		group.getChildren().addAll(xmlSchema.getEntries());
		return encode(group, parentElement, treeNode, forceXml, dontEncodeMessages, forceChildren, parent);
	}

	// this is the core encode method, all above encode methods call this method
	public static SchemaPropertyRow encode (XMLSchema xmlSchema, Element parentElement, SchemaTreeNode treeNode, boolean forceXmlType, boolean dontEncodeMessages, String[] forceChildren, Component parent) {

		// The root row is built first so child rows can be attached to it, and the same
		// ElementNode is passed down as the element to reconcile.
		ElementNode node = new ElementNode(parentElement);
		SchemaPropertyNode schemaNode = new SchemaPropertyNode(xmlSchema, node, treeNode, forceChildren, parent);
		createPropertyChildren(schemaNode, xmlSchema, node, treeNode, forceXmlType, dontEncodeMessages, forceChildren, parent);
		
		return schemaNode;
	}
	
	// refresh property
	public static void encode (SchemaPropertyRow propertyRow, XMLSchema xmlSchema, ElementNode parentElement, SchemaTreeNode treeNode, boolean forceXmlType, boolean dontEncodeMessages, String[] forceChildren, Component parent) {
		// Reuses an existing row as the parent, so no new root is made; this method does not clear
		// rows already attached to it.
		createPropertyChildren(propertyRow, xmlSchema, parentElement, treeNode, forceXmlType, dontEncodeMessages, forceChildren, parent);
	}
	
	
	public static void encode (SchemaNode schemaNode, XMLSchema xmlSchema, ElementNode parentElement) {
		encode(schemaNode, xmlSchema, parentElement, null);
	}

	public static void encode (SchemaNode schemaNode, XMLSchema xmlSchema, ElementNode parentElement, String[] forceChildren) {
		createPropertyChildren(schemaNode, xmlSchema, parentElement, null, false, false, forceChildren, null);
	}
	
	/**
	 * Guard order: a null schema is a silent no-op, a null element throws Error, attribute nodes
	 * hold no children, and unless forceXmlType is set only parents with no property type or an
	 * XML-typed one are expanded.
	 */
	private static void createPropertyChildren (SchemaNode parentNode, XMLSchema xmlSchema, JDomNode parentElement, SchemaTreeNode treeNode, boolean forceXmlType, boolean dontEncodeMessages, String[] forceChildren, Component parent) {
		if (xmlSchema == null) {
			return;
		}
		
		if (parentElement == null) {
			throw new Error("cannot create property from a null node");
		}
		
		if (parentElement instanceof AttributeNode) {
			return;
		}
		
		// For example, a parent typed as a plain string keeps its row but gets no child rows, and
		// its element is left untouched.
		if (!forceXmlType) {
			if (parentNode.getPropertyType() != null && !parentNode.getPropertyType().getJavaType().equals(XML.class)) {
				return;
			}
		}
		ElementNode elementNode = (ElementNode)parentElement;
		
		// add children
		if (xmlSchema.getChildren().size() > 0) {
			
			// Names of schema elements and hidden entries; any child element not named here is
			// deleted afterwards. Attribute names are not added, since only child elements are
			// removed.
			List<String> nodeNames = new ArrayList<String>();
			
			for (XMLSchema childSchema : xmlSchema.getChildren()) {
				// Hidden entries get no row, but recording the name keeps their elements from
				// being removed.
				if (childSchema.getHidden()) {
					nodeNames.add(childSchema.getName());
					continue;
				}
				if (childSchema.getAttribute()) {
					Attribute attribute = elementNode.getNode().getAttribute(childSchema.getName());
					// A schema attribute missing from the element is added with an empty value, so
					// the row has an Attribute to edit.
					if (attribute == null) {
						attribute = new Attribute(childSchema.getName(), "");
						elementNode.getNode().setAttribute(attribute);
					}
					parentNode.addChild(parentNode.createChild(childSchema, new AttributeNode(attribute), treeNode, forceChildren, parent));
				}
				else {
					nodeNames.add(childSchema.getName());
					if (elementNode != null) {  
						// field is an element not an attribute
						// nodeChildren: list of child of parentNode which has same name as childSchema.getName()
						List<?> nodeChildren = elementNode.getNode().getChildren(childSchema.getName());
						if (nodeChildren.size() > 0) {
							// A non-list schema with exactly one matching element gets a single
							// row; a list schema, or duplicates of a non-list name, get one row
							// per element, so three item elements yield three rows.
							if (!childSchema.getListType() && nodeChildren.size() <= 1) {
								//add children except list type
								createChild(parentNode, childSchema, (Element)nodeChildren.get(0), treeNode, forceXmlType, dontEncodeMessages, forceChildren, parent);
							}
							else {
								//add children of list type
								for (Element nodes : (List<Element>)nodeChildren) {
									createChild(parentNode, childSchema, nodes, treeNode, forceXmlType, dontEncodeMessages, forceChildren, parent);
								}
							}
						}
						else {
							// add the new child if there is nothing with the same name previously on the node
							parentNode.importSchema(childSchema);
						}
					}
				}
			}
			// remove children, which are not found in xml schema but found on node
			Object[] elements = elementNode.getNode().getChildren().toArray();
			// Iterates over an array snapshot so that removing children does not disturb the loop
			// over the live JDOM list.
			for (Object object : elements) {
				Element child = (Element)object;
				if (!nodeNames.contains(child.getName())) {
					elementNode.getNode().removeContent(child);
				}
			}
		}
		else {
			// if schema does not contain children then remove children from node
			if (elementNode.getNode().getChildren().size() > 0) {
				// removeContent() with no argument clears all content, text included, though the
				// check above counts only child elements.
				elementNode.getNode().removeContent();
			}
		}
	}

	private static void createChild (SchemaNode parentNode, XMLSchema childSchema, Element childNode, SchemaTreeNode treeNode, boolean forceXmlType, boolean dontEncodeMessages, String[] forceChildren, Component parent) {
		ElementNode node = new ElementNode(childNode);
		SchemaNode schemaNode = parentNode.createChild(childSchema, node, treeNode, forceChildren, parent);
		if (childSchema.getClassName().length() > 0) {
			childNode.setAttribute("class", childSchema.getClassName());
		}
		
		parentNode.addChild(schemaNode);
		
		// With dontEncodeMessages, a child whose class name starts with telnerex.msgs keeps its
		// own row but gets no nested rows, and its element's children are neither added nor
		// pruned.
		if (dontEncodeMessages && childSchema.getClassName().startsWith("telnerex.msgs")) {
			return;
		}
		else {
			createPropertyChildren(schemaNode, childSchema, node, treeNode, forceXmlType, dontEncodeMessages, forceChildren, parent);
		}
	}
}
