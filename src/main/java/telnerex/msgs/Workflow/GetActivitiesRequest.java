package telnerex.msgs.Workflow;

/**
 * Asks for every activity of the palette.
 */
public class GetActivitiesRequest {
    public GetActivitiesRequest() {
    }
}
