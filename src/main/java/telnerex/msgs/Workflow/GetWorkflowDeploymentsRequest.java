/*
 * Request holding the WorkflowEntity whose deployments are being asked for.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Asks on which engines a workflow is deployed.
 */
public class GetWorkflowDeploymentsRequest implements java.io.Serializable {
    /**
     * No default object is created; the getter returns null until this is set.
     */
    private WorkflowEntity workflow;

    public GetWorkflowDeploymentsRequest() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }
}
