package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of a bulk deployment, one per workflow and engine.
 */
public class BulkDeploymentResults implements java.io.Serializable {
    private List<BulkDeploymentResult> results;

    public BulkDeploymentResults() {
    }

    public List<BulkDeploymentResult> getResults() {
        if (results == null) {
            results = new ArrayList<BulkDeploymentResult>();
        }
        return results;
    }
}
