/*
 * Shows and edits who may do what on one CommCell object. The constructor reads the associations
 * and role names from the server into lists that the table model reads directly. Column 0 shows
 * the user or group name, and each further column shows a capability check box through the
 * overridable getColumns, getColumnTitle, getColumnType, getValue and setValue hooks. Add and
 * Remove change the same list, and updateServer sends the whole list back in a SetSecurityRequest,
 * refusing if the first read failed.
 */
package telnerex.features.security.share;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ExternalGroupEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.net.XMLServerObject;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.EntityWrapper;
import telnerex.workflow.properties.comp.ExternalGroupEntityWrapper;
import telnerex.workflow.properties.comp.UserEntityWrapper;
import telnerex.workflow.properties.comp.UserGroupEntityWrapper;
import telnerex.workflow.properties.editors.AddAuthenticatedUser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The security tab of an object of the CommCell: its owner, and a table of the users and groups
 * associated with it with a check box for each capability they may have on it. The associations
 * are read from the server when the panel is built; users and groups are added and removed in the
 * table, and {@link #updateServer()} saves the table.
 */
public class SharingPanel extends JPanel {

    protected final IContext context;
    protected final CapabilityNode node;
    /**
     * Shared with the table model: row i is the association at index i, so check box edits change
     * these objects in place, and they are what updateServer sends.
     */
    protected final List<SecurityAssociation> associations = new ArrayList<SecurityAssociation>();
    protected final List<String> roles = new ArrayList<String>();
    protected final JTable table;
    /**
     * One table column per entry, in list order: table column c maps to capabilities.get(c - 1).
     */
    private final List<Capability> capabilities;
    /**
     * While set, updateServer rethrows it before sending anything, so a table that failed to load
     * is not saved over the server's associations.
     */
    private Exception loadError;
    private final AbstractTableModel model = new AbstractTableModel() {
        public int getColumnCount() {
            return getColumns();
        }

        public int getRowCount() {
            return associations.size();
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? StringBank.USERS_1.getI18n() : getColumnTitle(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? String.class : getColumnType(column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }

        public Object getValueAt(int row, int column) {
            SecurityAssociation association = associations.get(row);
            // The name comes from a wrapper built anew on each call from whichever of user, user
            // group or external group is set.
            return column == 0 ? wrap(association).getNameValue() : getValue(association, column);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            setValue(associations.get(row), column, value);
        }
    };

    /**
     * @param parent the window a failure to read the associations is shown over
     * @param owner the owner of the object
     * @param node the object
     * @param capabilities the capabilities that can be given on the object, one column each
     */
    public SharingPanel(IContext context, Component parent, UserEntity owner, CapabilityNode node, List<Capability> capabilities) {
        super(new BorderLayout(5, 5));
        this.context = context;
        this.node = node;
        this.capabilities = capabilities;

        GetSecurityRequest request = new GetSecurityRequest();
        request.setEntityType(node.getEntityType());
        request.setEntityId(node.getEntityId());
        // A failure is caught, shown over parent and remembered, so the panel is still built, with
        // an empty table.
        try {
            GetSecurityResponse response = Util.<GetSecurityResponse> parseResponse(
                    XMLServerObject.getInstance(context).requestServer(request), GetSecurityResponse.class);
            associations.addAll(response.getAssociations());
            roles.addAll(response.getRoles());
        } catch (Exception e) {
            e.printStackTrace();
            loadError = e;
            Utilities.showErrorMessage(parent, e.getMessage());
        }

        table = new JTable(model);
        if (owner != null) {
            add(new JLabel(WorkflowStringBank.Owner.getI18n() + ": " + owner.getUserName()), BorderLayout.NORTH);
        }
        add(new JScrollPane(table));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(new JButton(new AbstractAction(WorkflowStringBank.Add.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                addUsers();
            }
        }));
        buttons.add(new JButton(new AbstractAction(WorkflowStringBank.Remove.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                removeUsers();
            }
        }));
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Saves the associations of the table on the server.
     */
    public void updateServer() throws Exception {
        updateServer(node);
    }

    /**
     * Saves the associations of the table on the server as those of the object.
     */
    protected void updateServer(CapabilityNode object) throws Exception {
        if (loadError != null) {
            throw loadError;
        }
        // A pending cell edit is committed first, so the value in the check box being edited is
        // part of the request.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        SetSecurityRequest request = new SetSecurityRequest();
        request.setEntityType(object.getEntityType());
        request.setEntityId(object.getEntityId());
        // The whole list is sent as the object's associations, including rows with no capability
        // checked.
        request.getAssociations().addAll(associations);
        Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
    }

    /**
     * @return the number of columns of the table: the name and one per capability
     */
    protected int getColumns() {
        // With three capabilities the table has four columns: the name, then capability columns 1
        // to 3.
        return 1 + capabilities.size();
    }

    protected String getColumnTitle(int column) {
        return capabilities.get(column - 1).getName();
    }

    protected Class<?> getColumnType(int column) {
        return Boolean.class;
    }

    protected Object getValue(SecurityAssociation association, int column) {
        // For example, with capability ids [31, 47], column 2 is checked when 47 is in the
        // association's list.
        return association.getCapabilities().contains(capabilities.get(column - 1).getId());
    }

    protected void setValue(SecurityAssociation association, int column, Object value) {
        // Boxed as Integer so that remove below removes by value, not by index.
        Integer capability = capabilities.get(column - 1).getId();
        // Removing first keeps each id in the list at most once: checking an already checked box
        // adds no duplicate.
        association.getCapabilities().remove(capability);
        if (Boolean.TRUE.equals(value)) {
            association.getCapabilities().add(capability);
        }
    }

    /**
     * Lets the user choose users and groups not yet in the table and adds them.
     */
    private void addUsers() {
        // The table's current users and groups go to the dialog as wrappers, the same form
        // getValueAt uses for the names.
        List<EntityWrapper> current = new ArrayList<EntityWrapper>();
        for (SecurityAssociation association : associations) {
            current.add(wrap(association));
        }
        AddAuthenticatedUser dialog = AddAuthenticatedUser.show(current, context, this);
        if (!dialog.isOkClicked()) {
            return;
        }
        // A selected entity that is neither a user nor a user group is cast to an external group;
        // each new association starts with no capabilities and is appended at the end.
        for (EntityWrapper wrapper : dialog.getSelected()) {
            SecurityAssociation association = new SecurityAssociation();
            if (wrapper.getEntity() instanceof UserEntity) {
                association.setUser((UserEntity) wrapper.getEntity());
            } else if (wrapper.getEntity() instanceof UserGroupEntity) {
                association.setUserGroup((UserGroupEntity) wrapper.getEntity());
            } else {
                association.setExternalGroup((ExternalGroupEntity) wrapper.getEntity());
            }
            associations.add(association);
        }
        model.fireTableDataChanged();
    }

    private void removeUsers() {
        // The edit is committed first, while its row index still points at the association being
        // edited rather than at one shifted by the removals.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        int[] rows = table.getSelectedRows();
        // Rows are removed from the highest selected index down, so each removal leaves the lower
        // indexes still to remove unchanged; e.g. selected rows 1 and 3: removing 3 then 1 leaves
        // rows 0 and 2.
        for (int i = rows.length - 1; i >= 0; i--) {
            associations.remove(table.convertRowIndexToModel(rows[i]));
        }
        model.fireTableDataChanged();
    }

    /**
     * The user is checked first, then the user group; an association with neither gives an
     * external-group wrapper.
     */
    private static EntityWrapper wrap(SecurityAssociation association) {
        if (association.getUser() != null) {
            return new UserEntityWrapper(association.getUser());
        }
        if (association.getUserGroup() != null) {
            return new UserGroupEntityWrapper(association.getUserGroup());
        }
        return new ExternalGroupEntityWrapper(association.getExternalGroup());
    }
}
