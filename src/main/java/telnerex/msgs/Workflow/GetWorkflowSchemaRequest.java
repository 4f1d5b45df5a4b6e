package telnerex.msgs.Workflow;

/**
 * Asks for the XML schemas the workflows use.
 */
public class GetWorkflowSchemaRequest implements java.io.Serializable {
    public GetWorkflowSchemaRequest() {
    }
}
