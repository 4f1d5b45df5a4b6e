/*
 * Sends a workflow deployment request to the server and reports the outcome through Swing dialogs.
 * The constructor builds a modal, button-less information dialog with a "do not show again"
 * checkbox, and opening that dialog starts the request on a shared pool thread. When the
 * preference turns the dialog off, deploy runs the request either on the pool or on the caller's
 * thread. On success the workflows tree is refreshed, the optional handler is notified and an
 * optional success message appears; on failure only an error message is shown.
 */
package telnerex.workflow.tasks;

import telnerex.components.Utilities;
import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.DeployWorkflow;
import telnerex.net.XMLServerObject;
import telnerex.sys.ThreadPoolManager;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.AsyncHandler;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;

public class ProcessDeployment {
    private final javax.swing.JDialog dialog;
    private final DeployWorkflow deployment;
    private final IContext context;
    private final javax.swing.JCheckBox indicatorChkBox = new JCheckBox();
    private final Component parent;
    private final boolean promptOnCompletion;
    private final AsyncHandler handler;

    public ProcessDeployment(DeployWorkflow deployment,IContext context,AsyncHandler handler,Component parent,boolean promptOnCompletion ) {
        this.deployment=deployment;
        this.context=context;
        this.parent=parent;
        this.promptOnCompletion=promptOnCompletion;
        this.handler=handler;
        indicatorChkBox.setSelected(false);
        indicatorChkBox.setText(WorkflowStringBank.DoNoShowThisMessageAgain.getI18n());
        indicatorChkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        String message=String.format(WorkflowStringBank.DeployingWorkflowMessage.getI18n(),deployment.getWorkflow().getWorkflowName(),deployment.getClient().getClientName());
        final Object[] content = {Utilities.wrapStringInHtml(message), indicatorChkBox};
        JOptionPane pane = new JOptionPane(content,  JOptionPane.INFORMATION_MESSAGE);
        // An empty options array leaves the pane with no buttons, so the dialog is meant to be
        // closed by processDeployment hiding it.
        pane.setOptions(new Object[0]);
        dialog=pane.createDialog(parent,WorkflowStringBank.DeployingWorkflow.getI18n());
        dialog.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());
        dialog.setModal(true);
        // The request starts only once the window has opened, so processDeployment cannot hide the
        // dialog before the modal setVisible call has shown it.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                startDeployment();
            }
        });

    }
    public void deploy(boolean runInBackground){
        if (UserPreferences.instance().isWorkflowDeploymentIndicator()) {
            // A modal setVisible blocks until processDeployment hides the dialog, so the checkbox
            // is read only after the deployment ends.
            dialog.setVisible(true);
            if(indicatorChkBox.isSelected())
                UserPreferences.instance().setWorkflowDeploymentIndicator(false);
        }else{
            // Only the non-background branch makes deploy wait for the server response.
            if(runInBackground)
                startDeployment();
            else
                processDeployment();

        }
    }
    private void startDeployment(){
        ThreadPoolManager.runJobInSharedInstance(new Runnable() {
            @Override
            public void run() {
               processDeployment();
            }
        });

    }
    private void processDeployment(){
        try{
            Util.parseResponse(XMLServerObject.getInstance(context).requestServer(deployment));
            WorkflowsNode.getInstance(context).refresh(null);
        }catch (Exception e){
            // Any exception, from the request, response parsing or tree refresh, ends here, so the
            // handler and the success prompt are skipped.
            dialog.setVisible(false);
            Utilities.showErrorMessage(parent,e.getMessage());
            return;
        }
        WorkflowsNode.getInstance(context).refresh(null);
        dialog.setVisible(false);
        if(handler!=null)
            handler.onCompletion();
        if(promptOnCompletion)
            JOptionPane.showMessageDialog(parent, WorkflowStringBank.Successfully_deployed_workflow.getI18n());

    }
}
