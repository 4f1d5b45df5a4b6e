package telnerex.msgs.Workflow;

/**
 * An XSD that the activities and workflows use.
 */
public class WorkflowSchema implements java.io.Serializable {
    private String schema;

    public WorkflowSchema() {
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
