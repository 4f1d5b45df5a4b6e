package telnerex.msgs.Workflow;

/**
 * Sent when a workflow run (or debug session) has completed.
 */
public class WorkflowCompletionResponse implements java.io.Serializable {
    public WorkflowCompletionResponse() {
    }
}
