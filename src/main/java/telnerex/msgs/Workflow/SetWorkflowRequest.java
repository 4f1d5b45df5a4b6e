package telnerex.msgs.Workflow;

/**
 * Saves a workflow definition as a new version, with its flags and a comment for the version.
 * checkExisting asks the server to check the workflow against the existing ones. The form in which
 * a workflow may also be exported to a file.
 */
public class SetWorkflowRequest implements java.io.Serializable {
    private boolean checkExisting;
    private WorkflowDefinition workflow;
    private int flags;
    private String workflowComment;

    public SetWorkflowRequest() {
    }

    public boolean getCheckExisting() {
        return checkExisting;
    }

    public void setCheckExisting(boolean checkExisting) {
        this.checkExisting = checkExisting;
    }

    public WorkflowDefinition getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowDefinition workflow) {
        this.workflow = workflow;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getWorkflowComment() {
        return workflowComment == null ? "" : workflowComment;
    }

    public void setWorkflowComment(String workflowComment) {
        this.workflowComment = workflowComment;
    }
}
