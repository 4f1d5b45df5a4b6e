/*
 * Shows a dialog where the user picks workflows in the upper panel and target clients in the lower
 * one, then deploys them or saves the request as a script. Deploy (the renamed OK button) checks
 * that at least one of each is chosen, sets deployAction, and closes through the base class. The
 * caller can then check isDeployAction and read getBulkDeployment. Save As Script checks the same,
 * stores a BulkDeployment in bulkReq, and opens SaveAsScriptPropertiesDialog with this dialog as
 * its listener. saveAsScriptAction sends that stored bulkReq to the server, so it depends on the
 * button having built it first.
 */
package telnerex.workflow.tasks;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.net.CVRemoteExecption;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.Workflow.BulkDeployment;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.net.XMLServerObject;
import telnerex.schedule.ScheduleStringBank;
import telnerex.schedule.common.CommonStringBank;
import telnerex.schedule.common.SaveAsScriptPropertiesDialog;
import telnerex.schedule.common.SaveasScriptListener;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class BulkDeploymentDialog extends PDialog implements SaveasScriptListener{
    private static final String saveAsScriptIcon = "saveAsScript";
    private BulkDeploymentDefinitions deployDefinitions;
    private BulkDeploymentClients deployClients;
    /**
     * Holds a copy of the client list that is given to the script properties dialog along with the
     * request.
     */
    private final Vector<ClientEntity> clientEntity =  new Vector<ClientEntity>();
    private JButton saveAsScriptButton;
    /**
     * Set only by the Save As Script button; saveAsScriptAction sends whatever request was built
     * there last.
     */
    private BulkDeployment bulkReq;
    /**
     * Stays false unless Deploy passes validation, so a cancelled or closed dialog reports no
     * deploy action.
     */
    private boolean deployAction = false;
    public BulkDeploymentDialog(WorkflowContainer[] containers, List<ClientEntity> clients, IContext context) {
        super(context);

        //To add all the client entities.
        clientEntity.addAll(clients);
        JPanel pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        deployDefinitions = new BulkDeploymentDefinitions(containers);
        deployClients = new BulkDeploymentClients(clients);
        // The workflow list gets most of the height (350), and the client list gets 100.
        deployDefinitions.setPreferredSize(new Dimension(700, 350));
        deployClients.setPreferredSize(new Dimension(700, 100));
        deployDefinitions.setBorder(new TitledBorder(WorkflowStringBank.SelectWorkflowsToDeploy.getI18n()));
        deployClients.setBorder(new TitledBorder(WorkflowStringBank.SelectEnginesToDeployTo.getI18n()));
        pan.add(deployDefinitions);
        pan.add(Box.createVerticalStrut(10));
        pan.add(deployClients);

        saveAsScriptButton = new JButton(CommonStringBank.SAVE_AS_SCRIPT.getI18n());
        saveAsScriptButton.setIcon(ImageManager.getInstance().getIcon(saveAsScriptIcon));

        //To change the ok button name to deploy.
        okButton.setText(WorkflowStringBank.Deploy.getI18n());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(okButton);
        panel.add(saveAsScriptButton);
        // Whether scripting is offered follows Utilities.isAllowSaveAsScriptForAdminOnly; the
        // button is still added but disabled when that returns false.
        saveAsScriptButton.setEnabled(Utilities.isAllowSaveAsScriptForAdminOnly());
        panel.add(cancelButton);
        panel.add(helpButton);

        saveAsScriptButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Validation shows its own error message, so an empty selection just stops here
                // with no request built.
                if(!validateDeployment())
                    return;
                bulkReq = new BulkDeployment();

                bulkReq.setClients(deployClients.getSelectedClients());
                bulkReq.setWorkflows(deployDefinitions.getSelectedWorkflows());
                new SaveAsScriptPropertiesDialog(getContext(), bulkReq, ScheduleStringBank.Save_As_Script.getI18n(),
                        BulkDeploymentDialog.this, clientEntity).setVisible(true);
            }
        });
        // Drops the content the base dialog set up and rebuilds it, with the selection panels in
        // the center and the inherited buttons placed in the right-aligned bar at the bottom.
        getContentPane().removeAll();
        this.getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pan);
        getContentPane().add(panel, BorderLayout.SOUTH);
        setTitle(WorkflowStringBank.BulkDeployment.getI18n());
        pack();
        setLocationRelativeTo(BaseFrame.getInstance());
    }

    //To check whether the user selected at least one workflow and client.
    //If not throw an error message.
    public boolean validateDeployment() {
        // Workflows are checked before clients, so when both are empty only the workflow message
        // is shown.
        if(deployDefinitions.getSelectedWorkflows().size() == 0) {
            Utilities.showErrorMessage(this, WorkflowStringBank.NoWorlfowsForDeploymentSelected.getI18n());
            return false;
        }
        else if(deployClients.getSelectedClients().size() == 0) {
            Utilities.showErrorMessage(this, WorkflowStringBank.NoEnginesForDeploymentSelected.getI18n());
            return false;
        }
        return true;
    }

    public boolean isDeployAction() {
        return deployAction;
    }

    /**
     * Builds a fresh request from the current selections on every call and does not validate it;
     * it is meant to be read after Deploy has passed validateDeployment.
     */
    public BulkDeployment getBulkDeployment() {
        BulkDeployment deployment = new BulkDeployment();
        deployment.setClients(deployClients.getSelectedClients());
        deployment.setWorkflows(deployDefinitions.getSelectedWorkflows());
        return deployment;
    }

    @Override
    public void okButtonActionPerformed(ActionEvent actionEvent) {
        if(!validateDeployment()) {
            return;
        }
        // The flag is set before the base handler runs, so it is already true when the dialog
        // closes.
        deployAction = true;
        super.okButtonActionPerformed(actionEvent);
    }
    public void saveAsScriptAction() throws RemoteException {
        // Any response other than a GenericEntityResponse with a non-zero error code counts as
        // success and returns normally.
        final Object response = XMLServerObject.getInstance(getContext()).requestServer(bulkReq);
        if(response instanceof GenericEntityResponse && ((GenericEntityResponse)response).getErrorCode() != 0L)
        {
            // The long error code is narrowed to int for the exception, which also carries the
            // server's error string.
            throw new CVRemoteExecption((int) ((GenericEntityResponse) response).getErrorCode(), ((GenericEntityResponse)response).getErrorString());
        }
    }
    public boolean validateUserInput()
    {
        return true;
    }
}
