package telnerex.workflow;

import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.DeployWorkflow;
import telnerex.msgs.Workflow.WorkflowDeployment;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.ClientEntityWrapper;
import telnerex.workflow.tasks.ProcessDeployment;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Deploys a workflow on a workflow engine. The dialog lets the user pick the engine, by default the
 * one the workflow was last deployed on; the deployment itself runs through
 * {@link ProcessDeployment}.
 */
@SuppressWarnings("serial")
public class DeployWorkflowDialog extends PDialog {
    private final JComboBox<ClientEntityWrapper> comboBox;
    private ClientEntity selectedClient = null;

    /**
     * @param clients the engines to choose from
     * @param defaultClient the engine chosen at first, null for the first one
     */
    public DeployWorkflowDialog(WorkflowEntity workflow, List<ClientEntity> clients, ClientEntity defaultClient, IContext context, Component parent) {
        super(context);
        setTitle(String.format(WorkflowStringBank.DeployWorkflow.getI18n(), workflow.getWorkflowName()));
        comboBox = new JComboBox<ClientEntityWrapper>();
        for (ClientEntity client : clients) {
            ClientEntityWrapper wrapper = new ClientEntityWrapper(client, true);
            comboBox.addItem(wrapper);
            if (defaultClient != null && client.getClientId() == defaultClient.getClientId()) {
                comboBox.setSelectedItem(wrapper);
            }
        }

        JPanel holderPanel = new JPanel(new GridBagLayout());
        getContentPane().removeAll();
        getContentPane().add(holderPanel);
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(okButton);
        panel.add(cancelButton);
        helpButton.setVisible(false);
        LayoutUtils.addRow(holderPanel, new JLabel(WorkflowStringBank.DeployTo.getI18n()), comboBox);
        LayoutUtils.addRow(holderPanel, new JLabel(""));
        LayoutUtils.addRow(holderPanel, panel);
        pack();
        setLocationRelativeTo(parent);
    }

    @Override
    public void okButtonActionPerformed(ActionEvent event) {
        if (comboBox.getSelectedItem() == null) {
            Utilities.showErrorMessage(this, WorkflowStringBank.SelectAnEngine.getI18n());
            return;
        }
        selectedClient = ((ClientEntityWrapper) comboBox.getSelectedItem()).getEntity();
        super.okButtonActionPerformed(event);
    }

    /**
     * @return the engine chosen with OK, null when the dialog was cancelled
     */
    public ClientEntity getSelectedClient() {
        return selectedClient;
    }

    /**
     * @return the engine of the latest deployment (the one deployed last), null when there is none
     */
    public static ClientEntity getLastestDeployedClient(List<WorkflowDeployment> deployments) {
        WorkflowDeployment latest = null;
        for (WorkflowDeployment deployment : deployments) {
            if (latest == null || deployment.getDeployed() > latest.getDeployed()) {
                latest = deployment;
            }
        }
        return latest == null ? null : latest.getClient();
    }

    /**
     * Deploys a workflow. With confirm the user chooses the engine in the dialog (the default one
     * chosen at first) and is told when the deployment is done; otherwise the default engine, or
     * the only one, is taken without asking, and the dialog asks only when neither is known.
     *
     * @param handler told when the deployment has gone through
     * @param defaultClient the engine chosen by default, null for none
     * @param confirm whether the user confirms the engine and is told of the deployment
     * @param runInBackground whether the deployment runs in the background; otherwise it is done
     *        when the method returns
     * @return true when the deployment was started in the background or has gone through, false
     *         when the user cancelled, there is no engine, or it failed
     */
    public static boolean deploy(WorkflowEntity workflow, IContext context, final AsyncHandler handler, ClientEntity defaultClient,
            Component parent, boolean confirm, boolean runInBackground) {
        List<ClientEntity> clients;
        try {
            clients = WorkflowContext.getInstance().getWorkflowEngines();
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(parent, e.getMessage());
            return false;
        }
        if (clients.size() == 0) {
            Utilities.showErrorMessage(parent, WorkflowStringBank.NoEngines.getI18n());
            return false;
        }
        ClientEntity client = null;
        if (!confirm) {
            for (ClientEntity engine : clients) {
                if (defaultClient != null && engine.getClientId() == defaultClient.getClientId()) {
                    client = engine;
                }
            }
            if (client == null && clients.size() == 1) {
                client = clients.get(0);
            }
        }
        if (client == null) {
            DeployWorkflowDialog dialog = new DeployWorkflowDialog(workflow, clients, defaultClient, context, parent);
            dialog.setVisible(true);
            client = dialog.getSelectedClient();
            if (client == null) {
                return false;
            }
        }

        DeployWorkflow request = new DeployWorkflow();
        request.setWorkflow(workflow);
        request.setClient(client);
        final AtomicBoolean deployed = new AtomicBoolean(false);
        AsyncHandler completion = new AsyncHandler() {
            @Override
            public void onCompletion() {
                deployed.set(true);
                if (handler != null) {
                    handler.onCompletion();
                }
            }
        };
        new ProcessDeployment(request, context, completion, parent, confirm).deploy(runInBackground);
        return runInBackground || deployed.get();
    }
}
