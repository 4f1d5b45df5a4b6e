package telnerex.msgs.Workflow;

/**
 * Asks for the workflow utilities.
 */
public class GetAllWorkflowUtilitiesRequest implements java.io.Serializable {
    public GetAllWorkflowUtilitiesRequest() {
    }
}
