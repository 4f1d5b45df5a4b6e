/*
 * Imports a set of prepared BulkImportRow objects to the server and shows progress in a table.
 * BulkImportModel reads the shared rows vector. It shows each row's validation status until the
 * first import starts, and its import status after that. The Import button runs processImport,
 * which swaps the button to a Cancel action and processes the rows one by one on a shared pool
 * thread; a cancel request takes effect between rows. When the loop ends the workflows tree node
 * is reloaded, and the event thread shows a completion or cancellation message and restores the
 * buttons.
 */
package telnerex.workflow.tasks;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.table.NTable;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.sys.ThreadPoolManager;
import telnerex.table.NTableModel;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BulkImportDialog extends PDialog {

	private Vector<BulkImportRow> rows;
	/**
	 * Set at the first import and never cleared. It switches the status column from validation
	 * text to import results.
	 */
	private boolean imported;
	private final BulkImportModel model;
	private final NTable table;
	private final Action importAction, cancelAction;
	/**
	 * Written by the cancel action on the event thread and read by the import thread, hence
	 * volatile.
	 */
	private volatile boolean cancelImport = false;
	private final JButton importButton = new JButton();

	/**
	 * Constructor 
	 * @param rows
	 */
	public BulkImportDialog(Vector<BulkImportRow> rows, IContext context) {
		super(context);
		this.rows = rows;

		model = new BulkImportModel();
		// The column widths below are set by index and must follow BulkImportModel's order: 2
		// size, 3 activities, 4 status.
		table = new NTable(model);
		(table.getActualTable().getColumnModel()).getColumn(2).setMaxWidth(50);
		(table.getActualTable().getColumnModel()).getColumn(3).setMaxWidth(75);
		(table.getActualTable().getColumnModel()).getColumn(4).setPreferredWidth(200);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		importAction = new AbstractAction(WorkflowStringBank.Import.getI18n()) {
			public void actionPerformed(ActionEvent e) {
				processImport();
			}
		};

		cancelAction = new AbstractAction(StringBank.CANCEL.getI18n()) {
			public void actionPerformed(ActionEvent e) {
				// The flag is set only if the user confirms. The row being saved still finishes,
				// and the loop stops before the next one.
				if (Utilities.showConfirmMessage(BulkImportDialog.this,
						WorkflowStringBank.CancelImportMessage.getI18n(),
						WorkflowStringBank.CancelImport.getI18n(),
						JOptionPane.OK_CANCEL_OPTION,JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION ) {
					cancelImport = true;
				}
			}
		};

		importButton.setAction(importAction);
		buttonPanel.add(importButton);
		buttonPanel.add(okButton);
		buttonPanel.add(helpButton);
		okButton.setText(WorkflowStringBank.Close.getI18n());

		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());

		//Add the tables
		getContentPane().add(table);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setTitle(WorkflowStringBank.BulkImport.getI18n());
		setSize(new Dimension(700, 300));
		setLocationRelativeTo(BaseFrame.getInstance());
	}

	/**
	 * Processing the import rows
	 */
	private void processImport() {
		for (BulkImportRow r : rows) {
			// Rows already imported keep their IMPORTED state, so running Import again saves only
			// the rows that were skipped, failed or never reached.
			r.resetImport();
		}
		
		cancelImport = false;
		// The same button carries the cancel action until the run ends, and Close stays disabled
		// for that time.
		importButton.setAction(cancelAction);
		okButton.setEnabled(false);
		imported = true;

		//Import the rows in a background thread
		Runnable r = new Runnable() {
			@Override
			public void run() {
				for (BulkImportRow row : rows) {
					row.processImport();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							model.refresh();
						}
					});
					// Checked after each row, so a cancel stops the loop only once the current
					// save has returned.
					if (cancelImport) {
						break;
					}
				}		
				
				// Runs on the worker thread whether or not the import was cancelled, so workflows
				// imported before a cancel still appear in the tree.
				WorkflowsNode node = WorkflowsNode.getInstance(BulkImportDialog.this.getContext());
				node.reloadChildren();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (cancelImport) {
						    Utilities.showWarningMessage(BulkImportDialog.this, WorkflowStringBank.ImportCanceled.getI18n());
						} else {
						    JOptionPane.showMessageDialog(BulkImportDialog.this, WorkflowStringBank.ImportComplete.getI18n());
						}
						importButton.setAction(importAction);
						okButton.setEnabled(true);
					}
				});
			}
		};

		ThreadPoolManager.runJobInSharedInstance(r);
	}

	@Override
	public void okButtonActionPerformed(ActionEvent e) {
		super.okButtonActionPerformed(e);
	}
	
	/**
	 * Columns: 0 name, 1 file name, 2 file size, 3 activity count, 4 status.
	 */
	class BulkImportModel extends NTableModel {
		
		@Override
		public int getColumnCount() { return 5; }

		@Override
		public int getRowCount() { 
			if(rows == null) {
				return 0;
			} else {
				return rows.size(); 
			}
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch(columnIndex) {
			case 0:
				return WorkflowStringBank.WorkflowName.getI18n();
			case 1:
				return WorkflowStringBank.FileName.getI18n();
			case 2:
				return WorkflowStringBank.Size.getI18n();
			case 3:
				return WorkflowStringBank.Activities.getI18n();
			case 4: 
				return WorkflowStringBank.Status.getI18n();
			default:
				return "";
			}
		}


		@Override
		public Class getColumnClass(int columnIndex) {
			switch(columnIndex) {
			case 0:
				return String.class;
			case 1: 
				return String.class;
			case 2:
				return Long.class;
			case 3:
				return Integer.class;
			case 4: 
				return String.class;
			default:
				return String.class;
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
		    if (columnIndex == 0) {
	            // Only rows whose file decoded into a definition can be renamed. The edited name
	            // goes through BulkImportRow.setName, which trims it.
	            if(rows.get(rowIndex).isEditable()) {
	                return true;
	            }
	        }
		    return false;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				rows.get(rowIndex).setName(String.valueOf(aValue));
			} 
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch(columnIndex) {
			case 0: 
				return rows.get(rowIndex).getName();
			case 1: 
				return rows.get(rowIndex).getFileName();
			case 2:
				return rows.get(rowIndex).getSize();
			case 3:
				return rows.get(rowIndex).getActivityCount();
			case 4: 
				// Before any import the column explains whether the row can be imported; once
				// imported is set it shows each row's import outcome instead.
				if (imported) {
					return rows.get(rowIndex).getImportStatus();
				} else {
					return rows.get(rowIndex).getStatus();
				}
			default:
				return "";
			}
		}
	}
}
