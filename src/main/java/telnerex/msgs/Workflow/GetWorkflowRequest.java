/*
 * Request naming a workflow and the version of it to fetch.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Asks for a workflow at a version (0 for the current one).
 */
public class GetWorkflowRequest implements java.io.Serializable {
    private WorkflowEntity workflow;
    /**
     * Reads its default of 0 when not set, which per the class comment selects the current
     * version.
     */
    private int version;

    public GetWorkflowRequest() {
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
}
