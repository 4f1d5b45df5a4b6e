package telnerex.treenode;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.frame.BaseFrame;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDeployments;
import telnerex.net.IdNameItem;
import telnerex.schedule.workflow.WorkflowEngineAction;
import telnerex.workflow.CVGraphEditorFrame;
import telnerex.workflow.DeployWorkflowDialog;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowHistoryDialog;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.WorkflowProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The console tree's node of one workflow. Its menu edits, runs, deploys, exports and deletes the
 * workflow and shows its version history and properties.
 */
public class WorkflowNode extends CommNetTreeNode {

    private final WorkflowContainer workflow;
    private final IContext context;

    public WorkflowNode(WorkflowContainer workflow, IContext context) {
        super(new IdNameItem(workflow.getEntity().getWorkflowId(), workflow.getEntity().getWorkflowName()));
        this.workflow = workflow;
        this.context = context;
    }

    public WorkflowEntity getWorkflowEntity() {
        return workflow.getEntity();
    }

    /**
     * Opens a version of the workflow in the workflow editor.
     *
     * @param version the version, 0 for the latest
     * @param parent the window a failure is shown over
     */
    public void displayGraph(int version, Component parent) {
        displayGraph2(version, parent);
    }

    /**
     * Opens a version of the workflow in the workflow editor.
     *
     * @param version the version, 0 for the latest
     * @param parent the window a failure is shown over
     * @return the editor, null when the version could not be read
     */
    public CVGraphEditorFrame displayGraph2(int version, Component parent) {
        WorkflowContainer container;
        try {
            container = WorkflowContext.getInstance().getWorkflow(getWorkflowEntity(), version);
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(parent, e.getMessage());
            return null;
        }
        return CVGraphEditorFrame.createEditor(container.getWorkflow(), container.getEntity(), container.getFlags(), version, context);
    }

    @Override
    public JPopupMenu getPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction(WorkflowStringBank.Edit.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                displayGraph(0, BaseFrame.getInstance());
            }
        });
        menu.add(new AbstractAction(TreenodeStringBank.Execute_Workflow.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                new WorkflowEngineAction(getWorkflowEntity(), null, context, BaseFrame.getInstance()).actionPerformed(e);
            }
        });
        menu.add(new AbstractAction(TreenodeStringBank.Deploy_Workflow.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                deploy();
            }
        });
        menu.addSeparator();
        menu.add(new AbstractAction(WorkflowStringBank.VersionHistory.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                new WorkflowHistoryDialog(WorkflowNode.this, context).setVisible(true);
            }
        });
        menu.add(new AbstractAction(WorkflowStringBank.Properties.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                showProperties();
            }
        });
        menu.add(new AbstractAction(WorkflowStringBank.Export.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                try {
                    Util.exportGraph(getWorkflowEntity(), workflow.getDescription(), workflow.getVersion(), false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Utilities.showErrorMessage(BaseFrame.getInstance(), WorkflowStringBank.Error_exporting_workflow.getI18n() + ": " + ex.getMessage());
                }
            }
        });
        menu.addSeparator();
        menu.add(new AbstractAction(WorkflowStringBank.Delete.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                delete();
            }
        });
        return menu;
    }

    /**
     * Deploys the workflow on the engine the user confirms, the last one it was deployed on at first.
     */
    private void deploy() {
        WorkflowDeployments deployments;
        try {
            deployments = WorkflowContext.getInstance().getWorkflowDeployments(getWorkflowEntity());
        } catch (Exception e) {
            e.printStackTrace();
            deployments = new WorkflowDeployments();
        }
        DeployWorkflowDialog.deploy(getWorkflowEntity(), context, null,
                DeployWorkflowDialog.getLastestDeployedClient(deployments.getDeployments()), BaseFrame.getInstance(), true, true);
    }

    /**
     * Shows the properties of the latest version of the workflow; the tree is read again when they
     * were changed.
     */
    private void showProperties() {
        try {
            WorkflowProperties properties = new WorkflowProperties(WorkflowContext.getInstance().getWorkflow(getWorkflowEntity()), context);
            properties.setVisible(true);
            if (properties.isOkClicked()) {
                WorkflowsNode.getInstance(context).refresh(BaseFrame.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(BaseFrame.getInstance(), e.getMessage());
        }
    }

    /**
     * Deletes the workflow once the user confirms.
     */
    private void delete() {
        String name = getWorkflowEntity().getWorkflowName();
        if (Utilities.showConfirmMessage(BaseFrame.getInstance(), String.format(WorkflowStringBank.DeleteConfirmation.getI18n(), name),
                WorkflowStringBank.ConfirmDeletion.getI18n(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            WorkflowContext.getInstance().deleteWorkflow(getWorkflowEntity());
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(BaseFrame.getInstance(), WorkflowStringBank.Error_deleting_workflow.getI18n() + ": " + e.getMessage());
            return;
        }
        WorkflowsNode.getInstance(context).refresh(BaseFrame.getInstance());
    }
}
