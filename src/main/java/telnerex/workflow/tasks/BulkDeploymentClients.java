/*
 * Lists client entities in a two-column table, with a checkbox column and a name column, and
 * reports which of them are checked. Each client is wrapped in a ClientRow that carries its own
 * selected flag. The rows list is the one store of selection state: ClientModel reads and writes
 * it, the header listener overwrites it, and getSelectedClients reads it. Clicking the header
 * checkbox copies its state onto every row, and clicking any row's checkbox unchecks the header.
 */
package telnerex.workflow.tasks;

import telnerex.cte.component.CheckBoxHeader;
import telnerex.cte.component.table.NTable;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.table.NTableModel;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

public class BulkDeploymentClients extends JPanel {
    /**
     * Filled once in the constructor, in the order of the input list; the model indexes it by row
     * number, so this order is the display order.
     */
    private List<ClientRow> rows = new ArrayList<ClientRow>();
    private CheckBoxHeader checkBoxHeader;
    private ClientModel model;
    private final NTable table;

    public BulkDeploymentClients(List<ClientEntity> clients) {
        for (ClientEntity jobResultDetail : clients) {
            rows.add(new ClientRow(jobResultDetail));
        }
        model = new ClientModel();
        table = new NTable(model);
        table.setSorting(false);

        checkBoxHeader = new CheckBoxHeader();
        // A header click copies the header's new checked state onto every row, and updateUI then
        // repaints so each row checkbox shows its new flag.
        checkBoxHeader.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                for (ClientRow row : rows) {
                    row.setSelected(checkBoxHeader.isSelected());
                }
                table.updateUI();
            }
        });

        // Column 0 is the Boolean checkbox column, so the header checkbox renders above it; the
        // width cap of 30 keeps it narrow.
        TableColumn column = table.getTable().getColumnModel().getColumn(0);
        column.setHeaderRenderer(checkBoxHeader);
        column.setMaxWidth(30);

        //To clear the header in case of uncheckall of header.
        for(int i=0;i<table.getTable().getRowCount();i++) {
            // The cast needs column 0 to use a DefaultCellEditor built on a JCheckBox; any other
            // editor would throw ClassCastException here.
            JCheckBox checkBox = (JCheckBox)((DefaultCellEditor)table.getTable().getCellEditor(i, 0)).getComponent();
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Once a single row is toggled, the rows may no longer all match the header,
                    // so the header is reset to unchecked.
                    checkBoxHeader.setSelected(false);
                    table.updateUI();
                }
            });
        }
        setLayout(new BorderLayout());
        add(table);
    }
    /**
     * Builds a new list on each call from the rows whose flag is set, keeping row order; it is
     * empty when nothing is checked.
     */
    public List<ClientEntity> getSelectedClients() {
        List<ClientEntity> entities = new ArrayList<ClientEntity>();
        for (ClientRow row : rows) {
            if(row.isSelected()) {
                entities.add(row.client);
            }
        }
        return entities;
    }

    /**
     * The selected flag starts false, so no client is chosen until the user checks it.
     */
    class ClientRow {
        private ClientEntity client;
        private boolean selected;
        public ClientRow(ClientEntity client) {
            this.client = client;
        }

        public String getName() {
            return client.getClientName();
        }
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Exposes the rows as two columns: an editable Boolean select column and a read-only name
     * column. Any other index gives an empty name and an empty value.
     */
    class ClientModel extends NTableModel {
        @Override
        public String getColumnName(int col) {
            switch (col) {
                case 0:
                return WorkflowStringBank.Select.getI18n();
                case 1:
                return WorkflowStringBank.WorkflowEngine.getI18n();
                default:
                return "";
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            switch (col) {
                case 0:
                    return rows.get(row).isSelected();
                case 1: {
                    return rows.get(row).getName();
                }
                default:
                    return "";
            }
        }

        @Override
        public Class getColumnClass(int columnIndex)
        {
            switch (columnIndex) {
                case 0:
                    return Boolean.class;
                case 1:
                    return String.class;
                default:
                    return String.class;
            }
        }
        @Override
        public boolean isCellEditable(int row, int col) {
            if(col == 0) {
                return true;
            }
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Only the checkbox column is stored; the edited value is unboxed into the row's flag,
            // and other columns are ignored because they are never editable.
            if(col == 0) {
                rows.get(row).setSelected((Boolean)value);
            }
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public int getRowCount() {
            // The row count follows the list size, so an empty client list gives an empty table.
            return rows.size();
        }
    }
}
