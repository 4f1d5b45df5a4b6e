package telnerex.msgs.Workflow;

/**
 * Asks for the workflow engines.
 */
public class GetEnginesRequest implements java.io.Serializable {
    public GetEnginesRequest() {
    }
}
