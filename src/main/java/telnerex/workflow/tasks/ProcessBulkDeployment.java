/*
 * Sends a bulk deployment to the server while a modal dialog with no buttons asks the user to
 * wait, then shows the results. deploy makes the dialog visible. Its windowOpened listener starts
 * the request on a shared pool thread, so the work begins only once the dialog is on screen.
 * processDeployment sends the request, refreshes the workflows tree and hides the dialog. It shows
 * the results in a dialog if the wait dialog was still open, or as a feature if the wait dialog
 * had already been closed.
 */
package telnerex.workflow.tasks;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.features.FeatureFactory;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Workflow.BulkDeployment;
import telnerex.msgs.Workflow.BulkDeploymentResults;
import telnerex.net.XMLServerObject;
import telnerex.sys.ThreadPoolManager;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutFocusTraversalPolicy;

public class ProcessBulkDeployment {

	private JDialog dialog;
	private BulkDeployment deployment;
	private IContext context;

	/**
	 * Constructor 
	 */
	public ProcessBulkDeployment(BulkDeployment deployment, IContext context) {
	    this.deployment = deployment;
	    this.context = context;
	
		JOptionPane pane = new JOptionPane(Utilities.wrapStringInHtml(WorkflowStringBank.DeployingWorkflowsMessage.getI18n()), JOptionPane.INFORMATION_MESSAGE);
		// An empty options array removes the default OK button, so the pane shows only the
		// message.
		pane.setOptions(new Object[] {});
		dialog = pane.createDialog(BaseFrame.getInstance(), WorkflowStringBank.DeployingWorkflows.getI18n());
		dialog.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());
		dialog.setModal(true);
		
		//add a listener, wait till the dialog shows up before sending off the deployment message			        
		dialog.addWindowListener(new WindowAdapter() {
		    public void windowOpened(WindowEvent e) {
		        startDeployment();
		    }
		});
	}
	
	public void deploy() {
		// Blocks until the dialog is hidden, because the dialog is modal.
		dialog.setVisible(true);
	}
	
	/**
	 * Execute the deployment
	 */
	private void startDeployment() {
	    //Run the deployment in a background thread
        Runnable r = new Runnable() {

            public void run() {
                processDeployment();
            }
        };
        
        ThreadPoolManager.runJobInSharedInstance(r);
	}

	public void processDeployment() {	
		BulkDeploymentResults results = null;

		//Sending the request to the server
		try {
		    XMLServerObject server = XMLServerObject.getInstance(context);
		    //Get the results
		    results = Util.parseResponse(server.requestServer(deployment), BulkDeploymentResults.class);
		} catch (Exception e) {
			// On failure the wait dialog is closed and the error message is shown. No results are
			// displayed and the tree is not refreshed.
			dialog.setVisible(false);
			Utilities.showErrorMessage(e.getMessage());
			return;
		}

		//Refresh the tree
        WorkflowsNode node = WorkflowsNode.getInstance(context);
		node.refresh(null);

		//Display the results
		if (dialog.isVisible()) {
            dialog.setVisible(false);
            BulkDeploymentResultDialog resultDialog = new BulkDeploymentResultDialog(results, context);
            resultDialog.setVisible(true);
		} else {
		    BulkDeploymentResultFeature resultFeature = new BulkDeploymentResultFeature(results, context);
		    FeatureFactory.getFactory().showFeature(resultFeature, true);
		}
	}
}
