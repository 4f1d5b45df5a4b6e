package telnerex.msgs.Workflow;

/**
 * Asks for the workflow engines.
 */
public class GetEnginesRequest {
    public GetEnginesRequest() {
    }
}
