/*
 * Shows bulk deployment results as a dockable feature of the workflow monitor type, by filling its
 * area with a BulkDeploymentResultPanel.
 */
package telnerex.workflow.tasks;

import telnerex.cte.component.dock.AbstractFeature;
import telnerex.cte.component.dock.Feature;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.BulkDeploymentResults;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.Action;

public class BulkDeploymentResultFeature extends AbstractFeature {
    public BulkDeploymentResultFeature(BulkDeploymentResults results, IContext context) {
        super(Feature.FeatureType.WORKFLOW_MONITOR, WorkflowStringBank.DeploymentResults.getI18n(), ImageManager.getInstance().getIcon("workflow_process.png"));
        setLayout(new BorderLayout());
        BulkDeploymentResultPanel panel = new BulkDeploymentResultPanel(results);
        add(panel);
    }

    @Override
    public Map<String, Action[]> getActionGroups() {
        // Returns null, so the feature contributes no action groups.
        return null;
    }
}
