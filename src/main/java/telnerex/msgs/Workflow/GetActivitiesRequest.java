package telnerex.msgs.Workflow;

/**
 * Asks for every activity of the palette.
 */
public class GetActivitiesRequest implements java.io.Serializable {
    public GetActivitiesRequest() {
    }
}
