/*
 * Names a workflow, a version number and the comment text for that version. The version starts at
 * 0, which the class comment gives to the current version, so leaving it unset targets the current
 * one; the comment getter returns "" for null and the workflow getter returns null until set.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Sets the comment of a version of a workflow (0 for the current one).
 */
public class SetWorkflowComment implements java.io.Serializable {
    private WorkflowEntity workflow;
    private int version;
    private String workflowComment;

    public SetWorkflowComment() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWorkflowComment() {
        return workflowComment == null ? "" : workflowComment;
    }

    public void setWorkflowComment(String workflowComment) {
        this.workflowComment = workflowComment;
    }
}
