/*
 * Request holding the WorkflowEntity whose version history is wanted.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Asks for the versions of a workflow.
 */
public class GetWorkflowHistory implements java.io.Serializable {
    /**
     * Stays null until setWorkflow is called.
     */
    private WorkflowEntity workflow;

    public GetWorkflowHistory() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }
}
