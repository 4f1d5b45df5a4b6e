/*
 * Lets the user pick workflow versions and write each one to an XML file in a chosen folder. The
 * constructor wraps every passed WorkflowContainer in an ExportRow, and ExportModel shows that
 * shared rows list in the table, where the user ticks rows and may edit file names. The Export
 * button runs processExport. It checks the folder, then exports the ticked rows on a shared pool
 * thread and posts table refreshes back to the event thread. The export, select and close buttons
 * are disabled from the start of an export until the completion message is shown.
 */
package telnerex.workflow.tasks;

import telnerex.components.Utilities;
import telnerex.cte.component.CVFrame;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.table.NTable;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.sys.ThreadPoolManager;
import telnerex.table.NTableModel;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class BulkExportDialog extends PDialog {

	/**
	 * Backing list for the table. Its order is the model's row order, so model row i is
	 * rows.get(i). Both the table and the export thread read it.
	 */
	private final List<ExportRow> rows = new ArrayList<ExportRow>();
	private final ExportModel model;
	private final NTable table;
	/**
	 * Kept as fields so processExport can disable them during a run and re-enable them once it
	 * ends.
	 */
	private final JButton exportButton = new JButton(), checkAllButton = new JButton(), checkNoneButton = new JButton();
	private final JButton browseButton = new JButton();
	/**
	 * Target folder path. processExport reads it to validate the folder, and each
	 * ExportRow.doExport reads it again to build its output file.
	 */
	private final JTextField folderField = new JTextField(35);

	/**
	 * Constructor 
	 * @param selections
	 */
	public BulkExportDialog(WorkflowContainer[] selections, IContext context) {
		super(context);

		//The WorkflowContainer represents a version of the workflow.
		//The WorkflowDefinition is the entity.
		for(WorkflowContainer workflow : selections) {
			rows.add(new ExportRow(workflow));
		}

		this.model = new ExportModel();
		this.table = buildTable(model);

		AbstractAction browseAction = new AbstractAction(WorkflowStringBank.Browse.getI18n()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at the typed path only if that path exists; otherwise the
				// chooser's default directory is used.
				File startFile = (new File(folderField.getText()));
				JFileChooser fc;
				if(startFile.exists()) {
					fc  = new JFileChooser(startFile);
				} else {
					fc = new JFileChooser();				
				}
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int result = fc.showOpenDialog(CVFrame.getInstance());
				if (result == JFileChooser.APPROVE_OPTION) {
					folderField.setText(fc.getSelectedFile().getAbsolutePath());
				}				
			}
		};
		browseButton.setAction(browseAction);

		// Defaults to the user's home directory, so the field holds an existing folder before the
		// user browses.
		folderField.setText(System.getProperty("user.home"));

		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		topPanel.add(new JLabel(WorkflowStringBank.FolderColon.getI18n()));
		topPanel.add(folderField);
		topPanel.add(browseButton);

		AbstractAction exportAction = new AbstractAction(WorkflowStringBank.Export.getI18n()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				processExport();
			}
		};
		exportButton.setAction(exportAction);

		AbstractAction checkAllAction = new AbstractAction(WorkflowStringBank.SelectAll.getI18n()) {

			public void actionPerformed(ActionEvent e) {
				// Clears every row first, then ticks only the rows the table reports. Each view
				// index i is mapped by getUnsortedRow to an index into rows, and -1 results are
				// skipped. If the table reports 3 of 5 rows, exactly those 3 end up ticked and the
				// other 2 are cleared.
				int rows = table.getActualTable().getRowCount();
				if (rows > 0 && BulkExportDialog.this.rows != null && BulkExportDialog.this.rows.size()>0) {
					for (ExportRow er : BulkExportDialog.this.rows) {
						er.setExport(false);
					}

					for (int i=0; i<rows; i++) {
						int index = table.getUnsortedRow(i);
						if (index != -1) {
							ExportRow er = BulkExportDialog.this.rows.get(index);
							if (er != null) {
								er.setExport(true);
							}
						}
					}
				}
				// Called even when nothing changed, so the checkbox column repaints from the row
				// flags.
				model.refresh();
			}

		};
		checkAllButton.setAction(checkAllAction);

		AbstractAction checkNoneAction = new AbstractAction(WorkflowStringBank.SelectNone.getI18n()) {
			@Override
			public void actionPerformed(ActionEvent e) {

				for (ExportRow er : BulkExportDialog.this.rows) {
					er.setExport(false);
				}
				model.refresh();
			}
		};
		checkNoneButton.setAction(checkNoneAction);

		// okButton and helpButton come from PDialog; here okButton only closes the dialog, so it
		// is relabelled.
		okButton.setText(WorkflowStringBank.Close.getI18n());

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonsPanel.add(Box.createHorizontalStrut(100));
		buttonsPanel.add(exportButton);
		buttonsPanel.add(checkAllButton);
		buttonsPanel.add(checkNoneButton);
		buttonsPanel.add(okButton);
		buttonsPanel.add(helpButton);

		//Create the content pane
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());

		//Add the folder panel, the table and the buttons
		getContentPane().add(topPanel, BorderLayout.NORTH);
		// With no constraint the table goes to BorderLayout.CENTER and takes the space left over
		// by the folder and button panels.
		getContentPane().add(table);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

		setTitle(WorkflowStringBank.BulkExport.getI18n());
		// pack sizes the dialog to its contents before it is centred on the main frame.
		pack();
		setLocationRelativeTo(BaseFrame.getInstance());
	}

	/**
	 * Caps column widths by index, so these indices must match the column order in ExportModel: 0
	 * export, 2 version, 4 status.
	 */
	private NTable buildTable(TableModel model) {
		NTable table = new NTable(model);
		table.getTable().getColumnModel().getColumn(0).setMaxWidth(50); //export
		table.getTable().getColumnModel().getColumn(2).setMaxWidth(50); //version
		table.getTable().getColumnModel().getColumn(4).setMaxWidth(75); //status

		return table;
	}

	/**
	 * One table row per workflow version, holding the export flag, the output file name and the
	 * last export result.
	 */
	class ExportRow {
		private final WorkflowContainer workflow;
		private String status = "";
		private boolean export = false;
		private String fileName;

		public ExportRow(WorkflowContainer workflow) {
			this.workflow = workflow;
			// The default file name is the workflow name plus .xml, so a workflow named Billing
			// becomes Billing.xml in the chosen folder.
			this.fileName = workflow.getEntity().getWorkflowName() + ".xml";
		}

		public String getName() {
			return workflow.getEntity().getWorkflowName();
		}

		public int getVersion() {
			return workflow.getVersion();
		}

		public boolean isExport() {
			return export;
		}

		public void setExport(boolean export) {
			this.export = export;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getStatus() {
			return status;
		}

		/**
		 * Writes the file into the folder currently typed in folderField. On any exception the
		 * status holds the exception's message instead of the success text, and the export loop
		 * goes on to the next row.
		 */
		public void doExport() {
			try {
				Util.exportGraph(workflow.getEntity(), workflow.getDescription(), new File(folderField.getText(), fileName), false);
				status = WorkflowStringBank.Exported.getI18n();
			} catch (Exception e) {
				status = e.getMessage();
			}
		}
	}

	private void processExport() {
		// A missing path or one that is not a directory stops here with an error, before any
		// button is disabled.
		if (!(new File(folderField.getText()).isDirectory())) {
			Utilities.showErrorMessage(this, String.format(WorkflowStringBank.InvalidDirectory.getI18n(), folderField.getText()));
			return;
		}

		exportButton.setEnabled(false);
		checkAllButton.setEnabled(false);
		checkNoneButton.setEnabled(false);
		okButton.setEnabled(false);

		//Export the selected rows in a background thread
		Runnable r = new Runnable() {

			public void run() {

				// Runs on a pool thread. Only ticked rows are exported, and each export is
				// followed by a refresh posted to the event thread, so its status shows as soon as
				// that row finishes.
				for (ExportRow r : rows) {
					if (r.export) {
						r.doExport();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								model.refresh();
							}
						});
					}
				}

				// Posted after all the row refreshes, so the completion message appears once every
				// status is shown, and the buttons come back after it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(BulkExportDialog.this, WorkflowStringBank.ExportComplete.getI18n());
						exportButton.setEnabled(true);
						checkAllButton.setEnabled(true);
						checkNoneButton.setEnabled(true);
						okButton.setEnabled(true);
					}
				});
			}
		};

		ThreadPoolManager.runJobInSharedInstance(r);
	}

	/**
	 * Column layout: 0 export checkbox, 1 name, 2 version, 3 file name, 4 status. Indices outside
	 * 0 to 4 give an empty name or value and the String class.
	 */
	class ExportModel extends NTableModel {

		public String getColumnName(int columnIndex) {
			switch(columnIndex) {
			case 0:
				return WorkflowStringBank.Export.getI18n();
			case 1:
				return WorkflowStringBank.WorkflowName.getI18n();
			case 2:
				return WorkflowStringBank.Version.getI18n();
			case 3: 
				return WorkflowStringBank.FileName.getI18n();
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
				return Boolean.class;
			case 1:
				return String.class;
			case 2:
				return Integer.class;
			case 3: 
				return String.class;
			case 4: 
				return String.class;
			default:
				return String.class;
			}
		}

		/**
		 * Only the export flag and the file name can be edited; name, version and status are
		 * read-only.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex == 0 || columnIndex==3) {
				return true;
			}
			return false;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				// Column 0 reports Boolean.class, so the table edits it with a checkbox and passes
				// a Boolean here.
				rows.get(rowIndex).setExport((Boolean) aValue);
			} else if (columnIndex==3) {
				// A renamed file takes effect at the next export, because doExport reads fileName
				// only when it runs.
				rows.get(rowIndex).setFileName(String.valueOf(aValue));
			}
		}

		public int getColumnCount() {
			return 5;
		}

		public int getRowCount() {
			return rows.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			switch(columnIndex) {
			case 0: 
				return rows.get(rowIndex).isExport();
			case 1:
				return rows.get(rowIndex).getName();
			case 2: 
				return rows.get(rowIndex).getVersion();
			case 3: 
				return rows.get(rowIndex).getFileName();
			case 4: 
				return rows.get(rowIndex).getStatus();
			default:
				return "";
			}
		}
	}
}
