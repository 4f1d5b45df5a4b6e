package telnerex.commcell.security;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.features.security.share.Capability;
import telnerex.features.security.share.CapabilityNode;
import telnerex.features.security.share.SecurityAssociation;
import telnerex.features.security.share.SharingPanel;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.treenode.TreenodeStringBank;
import telnerex.workflow.properties.WorkflowProperties;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * The security tab of a workflow when the CommCell shares objects by roles: a table of the users
 * and groups associated with the workflow, each with the role it has on it, chosen among the
 * server's roles.
 */
public class SecurityPanelNew extends SharingPanel {

    private final Component parent;

    /**
     * @param entity the workflow
     * @param parent the window failures are shown over
     */
    public SecurityPanelNew(IContext context, GenericEntity entity, Component parent) {
        super(context, parent, null, nodeOf(entity), new ArrayList<Capability>());
        this.parent = parent;
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(roles.toArray())));
    }

    /**
     * Saves the associations of the table on the server as those of the workflow; a failure is
     * shown.
     */
    public void saveChanges(GenericEntity entity) {
        try {
            updateServer(nodeOf(entity));
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(parent, e.getMessage());
        }
    }

    private static CapabilityNode nodeOf(GenericEntity entity) {
        return new CapabilityNode(WorkflowProperties.WORKFLOW_TYPE, entity.getWorkflowId());
    }

    @Override
    protected int getColumns() {
        return 2;
    }

    @Override
    protected String getColumnTitle(int column) {
        return TreenodeStringBank.Role.getI18n();
    }

    @Override
    protected Class<?> getColumnType(int column) {
        return String.class;
    }

    @Override
    protected Object getValue(SecurityAssociation association, int column) {
        return association.getRole();
    }

    @Override
    protected void setValue(SecurityAssociation association, int column, Object value) {
        association.setRole((String) value);
    }
}
