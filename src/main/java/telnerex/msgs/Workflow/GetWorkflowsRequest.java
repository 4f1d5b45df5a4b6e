package telnerex.msgs.Workflow;

/**
 * Asks for every workflow, hidden ones included when asked.
 */
public class GetWorkflowsRequest implements java.io.Serializable {
    private boolean showHidden;

    public GetWorkflowsRequest() {
    }

    public boolean getShowHidden() {
        return showHidden;
    }

    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }
}
