package telnerex.treenode;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.frame.BaseFrame;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.CommCellEntity;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.msgs.GuiServer.UserGroupCapability;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.net.IdNameItem;
import telnerex.workflow.CVGraphEditorFrame;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.EmailApprovalProperties;
import telnerex.workflow.tasks.BulkDeploymentDialog;
import telnerex.workflow.tasks.BulkExportDialog;
import telnerex.workflow.tasks.BulkImportDialog;
import telnerex.workflow.tasks.BulkImportRow;
import telnerex.workflow.tasks.ProcessBulkDeployment;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultTreeModel;

/**
 * The console tree's node of the CommCell's workflows: one {@link WorkflowNode} per workflow the
 * server holds. Its menu creates, imports, exports and deploys workflows and edits the email
 * approval settings. It also holds the lists of CommCells, credentials and user groups that the
 * workflow value types offer.
 */
public class WorkflowsNode extends CommNetTreeNode {

    private static final Map<IContext, WorkflowsNode> instances = new HashMap<IContext, WorkflowsNode>();

    private final IContext context;
    private final DefaultTreeModel treeModel = new DefaultTreeModel(this);
    private volatile List<WorkflowContainer> workflows = new ArrayList<WorkflowContainer>();
    private GetCommCellEntitiesResponse entities;
    private List<UserGroupEntity> userGroups;

    private WorkflowsNode(IContext context) {
        super(new IdNameItem(0, WorkflowStringBank.Workflows.getI18n()));
        this.context = context;
    }

    /**
     * @return the workflows node of the CommCell of the context, holding the server's workflows
     */
    public static WorkflowsNode getInstance(IContext context) {
        WorkflowsNode instance;
        synchronized (instances) {
            instance = instances.get(context);
            if (instance != null) {
                return instance;
            }
            instance = new WorkflowsNode(context);
            instances.put(context, instance);
        }
        // loaded outside the lock: the tree is rebuilt on the event thread, which may itself wait
        // for the lock
        instance.reloadChildren();
        return instance;
    }

    /**
     * @return the model of a tree whose root is this node
     */
    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Reads the workflows from the server again and shows them, telling a failure over the parent.
     *
     * @param parent the window a failure is shown over, null for the console's
     */
    public void refresh(Component parent) {
        try {
            load();
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(parent == null ? BaseFrame.getInstance() : parent, e.getMessage());
        }
    }

    /**
     * Reads the workflows from the server again and puts one node per workflow under this one.
     */
    public void reloadChildren() {
        refresh(null);
    }

    private void load() throws Exception {
        workflows = WorkflowContext.getInstance().getWorkflowDefinitions();
        final List<WorkflowContainer> list = workflows;
        Runnable rebuild = new Runnable() {
            public void run() {
                removeAllChildren();
                for (WorkflowContainer workflow : list) {
                    add(new WorkflowNode(workflow, context));
                }
                treeModel.nodeStructureChanged(WorkflowsNode.this);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            rebuild.run();
        } else {
            SwingUtilities.invokeAndWait(rebuild);
        }
    }

    /**
     * @return the workflow of that name (case ignored), null when the server holds none
     */
    public WorkflowContainer getWorkflow(String name) {
        for (WorkflowContainer workflow : workflows) {
            if (workflow.getEntity().getWorkflowName().equalsIgnoreCase(name)) {
                return workflow;
            }
        }
        return null;
    }

    /**
     * @return the CommCells the server knows, empty when it cannot be asked
     */
    public List<CommCellEntity> getCommCells() {
        return getEntities().getCommCells();
    }

    /**
     * @return the credentials the server knows, empty when it cannot be asked
     */
    public List<CredentialEntity> getCredentials() {
        return getEntities().getCredentials();
    }

    /**
     * @return the user groups the server knows, empty when it cannot be asked
     */
    public synchronized List<UserGroupEntity> getUserGroups() {
        if (userGroups == null) {
            try {
                List<UserGroupEntity> groups = new ArrayList<UserGroupEntity>();
                for (UserGroupCapability capability : getUsersAndGroups(context).getUserAndGroupCapabilityList().getUserGroupCapabilities()) {
                    groups.add(capability.getGroup());
                }
                userGroups = groups;
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<UserGroupEntity>();
            }
        }
        return userGroups;
    }

    private synchronized GetCommCellEntitiesResponse getEntities() {
        if (entities == null) {
            try {
                entities = getCommCellEntities(context);
            } catch (Exception e) {
                e.printStackTrace();
                return new GetCommCellEntitiesResponse();
            }
        }
        return entities;
    }

    @Override
    public JPopupMenu getPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction(WorkflowStringBank.New_Workflow.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context);
            }
        });
        menu.addSeparator();
        menu.add(new AbstractAction(WorkflowStringBank.BulkImport.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                importWorkflows();
            }
        });
        menu.add(new AbstractAction(WorkflowStringBank.BulkExport.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                new BulkExportDialog(getContainers(), context).setVisible(true);
            }
        });
        menu.add(new AbstractAction(WorkflowStringBank.BulkDeployment.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                deployWorkflows();
            }
        });
        menu.addSeparator();
        menu.add(new AbstractAction(WorkflowStringBank.EmailApprovalProperties.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                try {
                    new EmailApprovalProperties(context).setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Utilities.showErrorMessage(BaseFrame.getInstance(), ex.getMessage());
                }
            }
        });
        menu.add(new AbstractAction(WorkflowStringBank.Refresh.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                refresh(BaseFrame.getInstance());
            }
        });
        return menu;
    }

    private WorkflowContainer[] getContainers() {
        return workflows.toArray(new WorkflowContainer[0]);
    }

    /**
     * Asks for workflow definition files and shows them in the bulk import dialog.
     */
    private void importWorkflows() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileNameExtensionFilter("XML", "xml"));
        if (chooser.showOpenDialog(BaseFrame.getInstance()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        List<String> usedNames = new ArrayList<String>();
        for (WorkflowContainer workflow : workflows) {
            usedNames.add(workflow.getEntity().getWorkflowName().toLowerCase());
        }
        Vector<BulkImportRow> rows = new Vector<BulkImportRow>();
        for (File file : chooser.getSelectedFiles()) {
            rows.add(new BulkImportRow(file, usedNames));
        }
        new BulkImportDialog(rows, context).setVisible(true);
    }

    /**
     * Lets the user choose workflows and engines and deploys the workflows on the engines.
     */
    private void deployWorkflows() {
        List<ClientEntity> engines;
        try {
            engines = WorkflowContext.getInstance().getWorkflowEngines();
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(BaseFrame.getInstance(), e.getMessage());
            return;
        }
        if (engines.size() == 0) {
            Utilities.showErrorMessage(BaseFrame.getInstance(), WorkflowStringBank.NoEngines.getI18n());
            return;
        }
        BulkDeploymentDialog dialog = new BulkDeploymentDialog(getContainers(), engines, context);
        dialog.setVisible(true);
        if (dialog.isDeployAction()) {
            new ProcessBulkDeployment(dialog.getBulkDeployment(), context).deploy();
        }
    }
}
