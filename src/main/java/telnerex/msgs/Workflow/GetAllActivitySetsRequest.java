package telnerex.msgs.Workflow;

/**
 * Asks for the activity sets, with their activities when asked.
 */
public class GetAllActivitySetsRequest implements java.io.Serializable {
    private boolean populateActivities;

    public GetAllActivitySetsRequest() {
    }

    public boolean getPopulateActivities() {
        return populateActivities;
    }

    public void setPopulateActivities(boolean populateActivities) {
        this.populateActivities = populateActivities;
    }
}
