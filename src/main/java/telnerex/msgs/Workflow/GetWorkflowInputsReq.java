package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Asks an engine for the input form of a workflow.
 */
public class GetWorkflowInputsReq extends WorkflowRequest {
    private WorkflowEntity workflow;

    public GetWorkflowInputsReq() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }
}
