/*
 * Request wrapping the WorkflowEntity to delete; getWorkflow returns null until one is set, with
 * no empty default.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Deletes a workflow.
 */
public class DeleteWorkflow implements java.io.Serializable {
    private WorkflowEntity workflow;

    public DeleteWorkflow() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }
}
