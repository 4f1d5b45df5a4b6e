package telnerex.msgs.Workflow;

/**
 * Asks for the workflow utilities.
 */
public class GetAllWorkflowUtilitiesRequest {
    public GetAllWorkflowUtilitiesRequest() {
    }
}
