/*
 * Shows the results of a bulk deployment in a dialog with a single Close button (the renamed OK
 * button), placing a BulkDeploymentResultPanel above a right-aligned button bar, centered on the
 * main frame.
 */
package telnerex.workflow.tasks;

import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Workflow.BulkDeploymentResults;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class BulkDeploymentResultDialog extends PDialog {
    public BulkDeploymentResultDialog(BulkDeploymentResults results, IContext context) {
        super(context, BaseFrame.getInstance());
        BulkDeploymentResultPanel pan = new BulkDeploymentResultPanel(results);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(okButton);
        okButton.setText(WorkflowStringBank.Close.getI18n());


        // Replaces the base dialog's content with the result table and the one-button bar.
        getContentPane().removeAll();
        this.getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pan);
        getContentPane().add(panel, BorderLayout.SOUTH);
        setTitle(WorkflowStringBank.DeploymentResults.getI18n());
        pack();
        setLocationRelativeTo(BaseFrame.getInstance());
    }
}
