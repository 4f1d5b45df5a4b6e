package telnerex.msgs.Workflow;

/**
 * Asks for the workflow interactions, every user's when allowAll is set.
 */
public class GetWebFormInteractionsRequest implements java.io.Serializable {
    private boolean allowAll;

    public GetWebFormInteractionsRequest() {
    }

    public boolean getAllowAll() {
        return allowAll;
    }

    public void setAllowAll(boolean allowAll) {
        this.allowAll = allowAll;
    }
}
