package telnerex.workflow.properties.comp;

import telnerex.msgs.App.XMLSchema;

/**
 * The Class XMLSchemaWrapper.
 */
public class XMLSchemaWrapper {

	private String type;
	private final XMLSchema schema;
	
	/**
	 * Instantiates a new xML schema wrapper.
	 *
	 * @param schema the schema
	 */
	public XMLSchemaWrapper(XMLSchema schema) {
		this.schema = schema;
		if(schema.getClassName().length() > 0) {
			int index = schema.getClassName().indexOf('.') ;
			if(index > -1) {
				type = schema.getClassName().substring(schema.getClassName().lastIndexOf('.')+1);
			}
			else
				type = schema.getClassName();
		}
		else
			type = schema.getType();
		
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return type;
	}

	
	/**
	 * Gets the schema.
	 *
	 * @return the schema
	 */
	public XMLSchema getSchema() {
		return schema;
	}
	
}
