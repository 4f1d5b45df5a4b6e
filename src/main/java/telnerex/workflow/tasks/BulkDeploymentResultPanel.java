/*
 * Shows a read-only table of bulk deployment results, with one row per result giving the workflow
 * name, version, client and status. The workflow name and version are not read from the result
 * itself. Each row looks up the current WorkflowContainer by the result's workflow name in
 * WorkflowsNode for CommCellAware.DEFAULT and reads them from there. The status column shows the
 * localized success text when the error code is zero, and otherwise the result's error message.
 */
package telnerex.workflow.tasks;

import telnerex.commcell.CommCellAware;
import telnerex.cte.component.table.NTable;
import telnerex.msgs.Workflow.BulkDeploymentResult;
import telnerex.msgs.Workflow.BulkDeploymentResults;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.table.NTableModel;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class BulkDeploymentResultPanel extends JPanel {
    private List<ResultRow> rows = new ArrayList<ResultRow>();
    private ResultModel model;
    private final NTable table;

    public BulkDeploymentResultPanel(BulkDeploymentResults results) {
        super(new BorderLayout());
        // The raw cast treats the results as BulkDeploymentResult items; each one becomes one row,
        // in the order given.
        for (BulkDeploymentResult jobResultDetail : (List<BulkDeploymentResult>) (List) results.getResults()) {
            rows.add(new ResultRow(jobResultDetail));
        }
        model = new ResultModel();
        table = new NTable(model);
        add(table);
    }

    class ResultRow {
        private BulkDeploymentResult result;
        private WorkflowContainer workflow;

        public ResultRow(BulkDeploymentResult result) {
            this.result = result;
            // The lookup runs once, when the row is built, so the name and version shown come from
            // the container known at that moment.
            workflow = WorkflowsNode.getInstance(CommCellAware.DEFAULT).getWorkflow(result.getWorkflow().getWorkflowName());
        }

        public String getName() {
            return workflow.getEntity().getWorkflowName();
        }

        public int getVersion() {
            return workflow.getVersion();
        }

        public String getClientName() {
            return result.getClient().getClientName();
        }

        public String getStatus() {
            // An error code of zero means success and shows the localized Success text; any other
            // code shows the result's own error message.
            if(result.getErrorCode() == 0) {
                return WorkflowStringBank.Success.getI18n();
            }
            return result.getErrorMessage();
        }
    }
    /**
     * Exposes four read-only columns of name, version, client and status; any other column index
     * gives an empty string.
     */
    class ResultModel extends NTableModel {
        @Override
        public String getColumnName(int col) {
            switch (col) {
                case 0:
                    return WorkflowStringBank.WorkflowName.getI18n();
                case 1:
                    return WorkflowStringBank.Version.getI18n();
                case 2:
                    return WorkflowStringBank.Client.getI18n();
                case 3:
                    return WorkflowStringBank.Status.getI18n();
                default:
                    return "";
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            switch (col) {
                case 0: {
                    return rows.get(row).getName();
                }
                case 1:{
                    return rows.get(row).getVersion();
                }
                case 2: {
                    return rows.get(row).getClientName();
                }
                case 3: {
                    return rows.get(row).getStatus();
                }
                default:
                    return "";
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // No cell can be edited, so the model has no setValueAt override.
            return false;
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
