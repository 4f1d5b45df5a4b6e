package telnerex.msgs.Workflow;

/**
 * A transition of a workflow definition, to the activity named by its unique name.
 */
public class TransitionDefinition {
    private String activity;

    public TransitionDefinition() {
    }

    /**
     * Unique name of the target activity.
     */
    public String getActivity() {
        return activity == null ? "" : activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
