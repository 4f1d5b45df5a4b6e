/*
 * Lists workflow definitions in a four-column table of select, name, version and deployment text,
 * and turns the checked rows into workflow entities for deployment. Each WorkflowContainer is
 * wrapped in a DefinitionRow that holds a selected flag, and the rows list is the state shared by
 * DefinitionModel, the header listener and getSelectedWorkflows. Unlike a plain select-all, the
 * header first clears every row and then sets only the rows the table currently shows, found
 * through the table's view-to-model row mapping. Clicking a single row's checkbox unchecks the
 * header.
 */
package telnerex.workflow.tasks;

import telnerex.cte.component.CheckBoxHeader;
import telnerex.cte.component.table.NTable;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDeployment;
import telnerex.table.NTableModel;
import telnerex.workflow.Util;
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

public class BulkDeploymentDefinitions extends JPanel {
    /**
     * Indexed by model row number; the header listener converts view rows to these indexes through
     * getUnsortedRow.
     */
    private final List<DefinitionRow> rows = new ArrayList<DefinitionRow>();
    private final CheckBoxHeader checkBoxHeader;
    private final DefinitionModel model;
    private final NTable table;

    public BulkDeploymentDefinitions(WorkflowContainer[] containers) {
        for (WorkflowContainer container : containers) {
            rows.add(new DefinitionRow(container));
        }
        model = new DefinitionModel();
        table = new NTable(model);
        table.setSorting(false);

        checkBoxHeader = new CheckBoxHeader();
        // Runs in two steps. First every row is cleared, then only the rows the actual table shows
        // take the header's state. For example, if the table shows 3 of 10 rows and the header is
        // checked, those 3 become selected and the other 7 end up unselected. Unchecking the
        // header leaves all 10 cleared.
        checkBoxHeader.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                //To clear the selection of all the rows.
                for (DefinitionRow row : rows) {
                    row.setSelected(false);
                }
                //To select only the ones present on the table.
                int rowCount = table.getActualTable().getRowCount();
                // Skips the mapping loop when the table shows no rows or the list is empty, so an
                // empty table just ends with every row cleared.
                if(rowCount > 0 && (rows != null && rows.size() > 0)) {
                    for (int i = 0; i < rowCount; i++) {
                        int row = table.getUnsortedRow(i);
                        // A result of -1 means the view row has no model row, so it is skipped
                        // rather than used as a list index.
                        if(row != -1) {
                            final DefinitionRow definitionRow = rows.get(row);
                            if(definitionRow != null) {
                                definitionRow.setSelected(checkBoxHeader.isSelected());
                            }
                        }
                    }
                }
                table.updateUI();
            }
        });

        TableColumn column = table.getTable().getColumnModel().getColumn(0);
        column.setHeaderRenderer(checkBoxHeader);
        column.setMaxWidth(30);
        // Column 2 holds the version number, so it is capped at 50 to stay narrow.
        table.getTable().getColumnModel().getColumn(2).setMaxWidth(50);

        //To clear the header in case of uncheckall of header.
        for(int i=0;i<table.getTable().getRowCount();i++) {
            // The cast needs column 0 to use a DefaultCellEditor built on a JCheckBox; any other
            // editor would throw ClassCastException here.
            JCheckBox checkBox = (JCheckBox)((DefaultCellEditor)table.getTable().getCellEditor(i, 0)).getComponent();
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Toggling one row may break the all-selected state, so the header is reset to
                    // unchecked.
                    checkBoxHeader.setSelected(false);
                    table.updateUI();
                }
            });
        }
        setLayout(new BorderLayout());
        add(table);
    }
    /**
     * Builds a new WorkflowEntity for each checked row instead of passing on the container's own
     * entity. Each one carries only the workflow name, the id 0 and the WORKFLOW_ENTITY type. The
     * result is in row order and empty when nothing is checked.
     */
    public List<WorkflowEntity> getSelectedWorkflows() {
        List<WorkflowEntity> entities = new ArrayList<WorkflowEntity>();
        for (DefinitionRow row : rows) {
            if(row.isSelected()) {
                WorkflowEntity workflowEntity = new WorkflowEntity();
                workflowEntity.setWorkflowId(0);
                workflowEntity.setWorkflowName(row.workflow.getEntity().getWorkflowName());
                workflowEntity.set_type_(EntityType.WORKFLOW_ENTITY);
                entities.add(workflowEntity);
            }
        }
        return entities;
    }

    /**
     * Wraps one container and reads its name, version and deployments through the container; the
     * selected flag starts false.
     */
    class DefinitionRow {
        private final WorkflowContainer workflow;
        private boolean selected;
        public DefinitionRow(WorkflowContainer workflow) {
            this.workflow = workflow;
        }

        public String getName() {
            return workflow.getEntity().getWorkflowName();
        }

        public String getDescription() {
            return workflow.getDescription();
        }


        public List<WorkflowDeployment> getDeployments() {
            return workflow.getDeployments();
        }


        public int getVersion() {
            return workflow.getVersion();
        }


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
    /**
     * Columns are select (an editable Boolean), name, version (an Integer) and deployment text;
     * unknown indexes fall back to an empty String.
     */
    class DefinitionModel extends NTableModel {
        @Override
        public String getColumnName(int col) {
            switch (col) {
                case 0:
                    return WorkflowStringBank.Select.getI18n();
                case 1:
                    return WorkflowStringBank.WorkflowName.getI18n();
                case 2:
                    return WorkflowStringBank.Version.getI18n();
                case 3:
                    return WorkflowStringBank.Deployed_on.getI18n();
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
                case 2:{
                    // The int version is autoboxed to an Integer, which matches the column class
                    // declared for index 2.
                    return rows.get(row).getVersion();
                }
                case 3: {
                    // The deployments list of the row is turned into display text by
                    // Util.getDeployString.
                    return Util.getDeployString(rows.get(row).getDeployments());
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
                case 2:
                    return Integer.class;
                case 3:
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
            // Only the checkbox column is written back; the other columns are read-only and never
            // reach here with an edit.
            if(col == 0) {
                rows.get(row).setSelected((Boolean)value);
            }
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }
    }
}
