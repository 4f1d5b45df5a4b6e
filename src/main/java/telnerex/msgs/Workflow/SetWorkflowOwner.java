package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Makes the current user the owner of a workflow.
 */
public class SetWorkflowOwner implements java.io.Serializable {
    private WorkflowEntity workflow;

    public SetWorkflowOwner() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }
}
