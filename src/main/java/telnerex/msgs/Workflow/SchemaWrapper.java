package telnerex.msgs.Workflow;

import telnerex.msgs.App.XMLSchema;

/**
 * A schema with the XML of its default values, as a deployment keeps the configuration of a
 * workflow.
 */
public class SchemaWrapper implements java.io.Serializable {
    private XMLSchema schema;
    private String xmlDefinition;

    public SchemaWrapper() {
    }

    public XMLSchema getSchema() {
        if (schema == null) {
            schema = new XMLSchema();
        }
        return schema;
    }

    public void setSchema(XMLSchema schema) {
        this.schema = schema;
    }

    public String getXmlDefinition() {
        return xmlDefinition == null ? "" : xmlDefinition;
    }

    public void setXmlDefinition(String xmlDefinition) {
        this.xmlDefinition = xmlDefinition;
    }
}
