/*
 * Wraps a list of deployments that is created empty on first read, so getDeployments never returns
 * null and callers add to the returned list directly; setDeployments keeps the given list, and
 * null resets it to lazy creation.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * The deployments of a workflow.
 */
public class WorkflowDeployments implements java.io.Serializable {
    private List<WorkflowDeployment> deployments;

    public WorkflowDeployments() {
    }

    public List<WorkflowDeployment> getDeployments() {
        if (deployments == null) {
            deployments = new ArrayList<WorkflowDeployment>();
        }
        return deployments;
    }

    public void setDeployments(List<WorkflowDeployment> deployments) {
        this.deployments = deployments;
    }
}
