package telnerex.workflow.properties.comp;

import telnerex.workflow.Util;

import java.util.HashMap;
import java.util.Map;

	/**
	 * The Class XmlBuilder.
	 */
	public class XmlBuilder {
		
		/** The root. */
		private XmlNode root;
		
		
		/**
		 * Instantiates a new xml builder.
		 */
		public XmlBuilder() {			
		}
		
		/**
		 * Adds the value.
		 *
		 * @param xpath the xpath
		 * @param value the value
		 * @throws Exception the exception
		 */
		public void add(String xpath , String value) throws Exception {
			if(xpath == null || xpath.length() <= 1 || xpath.startsWith("/") == false)
				throw new Exception("invalid xmlpath ["+xpath+"]");
			String [] xpaths = xpath.substring(1).split("/");			
			if(root == null) {
				root = new XmlNode(xpaths[0]);
			}else if(root.getName().equals(xpaths[0]) == false) {
				throw new Exception("root name do not match, current ["+root.getName()+"], new ["+xpaths[0]+"]");
			}
			XmlNode node = root;
			for(int i=1;i<xpaths.length;i++) {
				node = node.addChild(xpaths[i]);
			}
			node.setValue(value);
		}
		
		/**
		 * Gets the xml.
		 *
		 * @return the xml
		 */
		public String getXml() {
			if(root !=  null)
				return root.toString();
			else
				return null;
		}

		/**
		 * The Class XmlNode.
		 */
		private class XmlNode {
			
			/** The name. */
			private String name;
			
			/** The value. */
			private String value = "";
			
			/** The children. */
			private Map<String , XmlNode> children = new HashMap<String, XmlNode>();
			
			/**
			 * Instantiates a new xml node.
			 *
			 * @param name the name
			 */
			public XmlNode(String name) {
				this.name = name;
			}
			
			/**
			 * Adds the child with the given name.
			 *
			 * @param name the name
			 * @return the xml node
			 */
			public XmlNode addChild(String name) {
				if(children.containsKey(name))
					return children.get(name);
				XmlNode node = new XmlNode(name);
				children.put(name, node);
				return node;
			}
			
			/**
			 * Gets the name of the XMLNode.
			 *
			 * @return the name
			 */
			public String getName() {
				return name;
			}
			
			/**
			 * Sets the value.
			 *
			 * @param value the new value
			 */
			public void setValue(String value) {
				this.value = value;
			}
			
			/**
			 * Gets the node value.
			 *
			 * @return the value
			 */
			public String getValue() {
				return value;
			}
			
			/* (non-Javadoc)
			 * @see java.lang.Object#toString()
			 */
			public String toString() {
				String retvalue = "<"+name+">";
				if(value != null && value.length() > 0)
					retvalue += Util.escapeXml(value);
				else if(children.size() > 0) {
					for(XmlNode node : children.values()) {
						retvalue += node.toString();
					}
				}
				return retvalue + "</"+name+">";
			}
		}
	}
