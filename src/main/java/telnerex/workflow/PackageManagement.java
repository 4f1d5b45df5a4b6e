/*
 * Shows the activity packages loaded as INTERNAL or JAR schema locations and lets the user import,
 * reimport or delete them. A table selection listener enables reimport for any selected row and
 * delete only for rows that are not INTERNAL. Reimport and delete ask for an engine through
 * EngineSelector, while import gets its file and client from ImportPackage.doImport. Each action
 * then builds a progress message, wraps its WorkflowContext call in a RunnableException and passes
 * both, with a success message, to the inherited performAction. The table, locations, toolBar,
 * context and parent members all come from LocationManagementDialog.
 */
package telnerex.workflow;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.SchemaLocationType;
import telnerex.workflow.context.WorkflowContext;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>
 *		A dialog which can be used to manage activity packages which have been loaded into a
 *		cloudworks enabled comm cell.
 * </p>
 *
 */
public class PackageManagement extends LocationManagementDialog {
	private JButton reimportBtn;
	private JButton deleteBtn;
	/**
	 * @param context The workflow context.
	 * @param parent The parent component.
	 */
	public PackageManagement(IContext context, Component parent){
		super(context, parent);
		
		// Field initializers run after super(...) returns and before the rest of this body, so
		// importAction, refreshAction and deleteAction are already assigned when they are handed
		// to addToolButton.
		this.addToolButton(WorkflowStringBank.Import.getI18n(), importAction, "jgraphx/import_package.png");
		reimportBtn = this.addToolButton(WorkflowStringBank.Reimport.getI18n(), refreshAction, "jgraphx/refresh.png");
		deleteBtn = this.addToolButton(WorkflowStringBank.Delete.getI18n(), deleteAction, "jgraphx/delete.gif");
		// Both buttons start disabled and are only enabled by the selection listener once it sees
		// a selected row.
		reimportBtn.setEnabled(false);
		deleteBtn.setEnabled(false);
		table.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse){
				if(table.getSelectedRow() > -1){
					reimportBtn.setEnabled(true);
					// The selected table row is used directly as an index into locations, so both
					// must list locations in the same order; INTERNAL packages can be reimported
					// but never deleted.
					deleteBtn.setEnabled(locations.get(table.getSelectedRow()).getLocationType() != SchemaLocationType.INTERNAL);
				}
				else{
					reimportBtn.setEnabled(false);
					deleteBtn.setEnabled(false);
				}
				// Refreshes the toolbar so the new enabled states are painted straight away.
				toolBar.updateUI();
			}
		});
		
		this.setTitle(WorkflowStringBank.ActivityPackages.getI18n());
	}

	@Override
	public void okButtonActionPerformed(ActionEvent arg0) {
		super.okButtonActionPerformed(arg0);
	}

	private AbstractAction deleteAction = new AbstractAction() {
		public void actionPerformed(ActionEvent arg0) {
			// The delete button is enabled only while a row is selected, which is how this action
			// is normally reached.
			final SchemaLocation location = locations.get(table.getSelectedRow());
			if(location == null){
				return;
			}
			ClientEntity engine;
			try{
				// Any failure while choosing the engine is printed and shown as an error dialog,
				// and nothing is removed.
				engine = EngineSelector.selectEngine(WorkflowStringBank.ExecuteOn.getI18n(), true, context, parent);
			}catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(PackageManagement.this, e.getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A null engine ends the action quietly, with no message.
			if(engine == null){
				return;
			}
			
			// The format string gets the package URL first and the engine's client name second.
			String message = String.format(WorkflowStringBank.RemovingPackageMessage.getI18n(), location.getLocation().getSchemaLocationUrl(), engine.getClientName());
			// The removal is deferred inside a RunnableException, so WorkflowContext is only
			// called when performAction runs it; the location and engine are captured from this
			// call.
			RunnableException action = new RunnableException() {
				
				@Override
				public void run() throws Exception {
					WorkflowContext.getInstance().removeLocation(location.getLocation(), engine);
				}
			};
			
			performAction(message	, action, String.format(WorkflowStringBank.Successfully_removed_import.getI18n(),location.getLocation().getSchemaLocationUrl()));
		}
		
	};
	
	private AbstractAction refreshAction = new AbstractAction() {
		public void actionPerformed(ActionEvent arg0) {
			final SchemaLocation location = locations.get(table.getSelectedRow());
			if(location == null){
				return;
			}
			ClientEntity engine;
			try{
				engine = EngineSelector.selectEngine(WorkflowStringBank.ExecuteOn.getI18n(), true, context, parent);
			}catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(PackageManagement.this, e.getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(engine == null){
				return;
			}
			
			// The same engine selection and message pattern as delete, but the deferred call
			// refreshes the location instead of removing it.
			String message = String.format(WorkflowStringBank.ReimportingPackageMessage.getI18n(), location.getLocation().getSchemaLocationUrl(), engine.getClientName());
			RunnableException action = new RunnableException() {
				
				@Override
				public void run() throws Exception {
					WorkflowContext.getInstance().refreshLocation(location.getLocation(), engine);
				}
			};
			
			performAction(message	, action, String.format(WorkflowStringBank.Successfully_refreshed_import.getI18n(),location.getLocation().getSchemaLocationUrl()));
		}
	};
	
	private AbstractAction importAction = new AbstractAction() {
		public void actionPerformed(ActionEvent arg0) {
			ImportPackage.ImportResults results = null;
			try{
				// doImport supplies both the package file and the target client; an exception is
				// reported and stops the import.
				results = ImportPackage.doImport(context, parent);
			}catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(PackageManagement.this, e.getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(results == null){
				return;
			}
			// results is assigned inside the try block, so it is not effectively final; this final
			// copy is what the anonymous RunnableException can capture.
			final ImportPackage.ImportResults importedResults = results;
			
			String message = String.format(WorkflowStringBank.ImportingPackageMessage.getI18n(), importedResults.getFileName(), importedResults.getClient().getClientName());
			RunnableException action = new RunnableException() {
				@Override
				public void run() throws Exception {
					WorkflowContext.getInstance().importPackage(importedResults.getFileName(), importedResults.getClient());
				}
			};
			
			performAction(message	, action, String.format(WorkflowStringBank.Successfully_imported_package.getI18n(),importedResults.getFileName()));
		}
		
	};

	@Override
	public SchemaLocationType[] getManagementType() {
		// Both location types are listed, but the selection listener only lets JAR entries be
		// deleted.
		return new SchemaLocationType[]{SchemaLocationType.INTERNAL, SchemaLocationType.JAR};
	}

	@Override
	public String getColumnTitle(int column) {
		// Column 0 is titled with the package and column 1 with its import column; any other index
		// gets an empty title.
		switch(column){
		case 0:
			return WorkflowStringBank.Package.getI18n();
		case 1:
			return WorkflowStringBank.Imported.getI18n();
		default:
			return "";
			
		}
		
			
	}
}
