/*
 * Lists web service schema locations and lets the user import, reimport or delete them, or copy
 * the selected URL with Ctrl+C. Button states are recomputed on each mouse click in the table.
 * Each action submits its work to ThreadPoolManager's shared pool. Import and reimport open an
 * ImportWebService dialog, and only if it reports a performed task do they set tasksPerformed,
 * call refresh and report how many activities were imported. Delete picks the engine on the
 * calling thread, then removes the location, refreshes and shows the result from the pool thread.
 */
package telnerex.workflow;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.SchemaLocationType;
import telnerex.sys.ThreadPoolManager;
import telnerex.workflow.context.WorkflowContext;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class WebServiceManagement extends LocationManagementDialog {
	private JButton reimportBtn;
	private JButton deleteBtn;
	
	public WebServiceManagement(IContext context, Component parent){
		super(context, parent);
		this.addToolButton(WorkflowStringBank.Import.getI18n(), importAction, "jgraphx/webservice.png");
		reimportBtn = this.addToolButton(WorkflowStringBank.Reimport.getI18n(), refreshAction, "jgraphx/refresh.png");
		deleteBtn = this.addToolButton(WorkflowStringBank.Delete.getI18n(), deleteAction, "jgraphx/delete.gif");
		reimportBtn.setEnabled(false);
		deleteBtn.setEnabled(false);
		// The enabled state is recomputed on each mouse click in the table, not on selection-model
		// events.
		table.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me){
				if(table.getSelectedRow() > -1){
					reimportBtn.setEnabled(true);
					// Unlike the package dialog, delete is enabled for any selected row, since
					// only WEBSERVICE locations are listed.
					deleteBtn.setEnabled(true);
				}
				else{
					reimportBtn.setEnabled(false);
					deleteBtn.setEnabled(false);
				}
				toolBar.updateUI();
			}
		});
		
		// Ctrl+C copies the selected web service URL to the clipboard
		table.getTable().getInputMap().put(KeyStroke.getKeyStroke("control c"),"copy");
		// Registering an action under "copy" in the table's action map takes the place of any
		// action already bound to that name.
		table.getTable().getActionMap().put("copy", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent arg0) {				
				if(table.getSelectedRow() > -1){
					SchemaLocation location = locations.get(table.getSelectedRow());
					// Copies the URL text itself; the null owner means no callback runs when
					// another program takes over the clipboard.
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(location.getLocation().getSchemaLocationUrl()), null);
				}
			}
		});
		
		this.setTitle(WorkflowStringBank.WebServices.getI18n());
	}
	
	private AbstractAction deleteAction = new AbstractAction() {
		public void actionPerformed(ActionEvent arg0) {
			if(table.getSelectedRow() > -1){
				final SchemaLocation location = locations.get(table.getSelectedRow());
				if(location == null){
					return;
				}
				ClientEntity engine = null;
				try{
					// Engine selection runs on the calling thread, before any background work
					// starts; failures are shown relative to parent.
					engine = EngineSelector.selectEngine(WorkflowStringBank.ExecuteOn.getI18n(), true, context, parent);
				}catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(WebServiceManagement.this.parent, e.getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(engine == null){
					return;
				}
				
				// engine is assigned inside the try block and so is not effectively final; the
				// Runnable captures this final copy.
				final ClientEntity engine2 = engine;
				ThreadPoolManager.runJobInSharedInstance(new Runnable() {
					@Override
					public void run() {
						try {
							// removeLocation, the flag update, refresh and the result message all
							// run in order on the pool thread; any exception skips the rest and
							// shows an error dialog.
							WorkflowContext.getInstance().removeLocation(location.getLocation(), engine2);							
							
						    tasksPerformed = true;				        
						        refresh();
					        
							JOptionPane.showMessageDialog(WebServiceManagement.this.parent, String.format(WorkflowStringBank.Successfully_removed_import.getI18n(),location.getLocation().getSchemaLocationUrl()));
						} catch (Exception e) {
							e.printStackTrace();
							JOptionPane.showMessageDialog(WebServiceManagement.this.parent, e.getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
						}					
					}
				});
			}

				
		}
		
	};

	private AbstractAction refreshAction = new AbstractAction() {
		public void actionPerformed(ActionEvent arg0) {
			if(table.getSelectedRow() > -1){
				// Captured as final for the Runnable; the row is read now, on the calling thread,
				// not when the job runs.
				final SchemaLocation location = locations.get(table.getSelectedRow());
				ThreadPoolManager.runJobInSharedInstance(new Runnable() {
					public void run() {
						try {
							// This constructor takes the existing location, while importAction
							// uses the two-argument form for a new service.
							ImportWebService wsdl = new ImportWebService(location, context, parent);
					        wsdl.setVisible(true);
					        // isTaskPerformed is checked right after setVisible returns; when it
					        // is false nothing is refreshed and no message appears.
					        if(wsdl.isTaskPerformed()){
					        	tasksPerformed = true;
						        refresh();
						        // A positive count is formatted into the success message; zero
						        // gives the no-activities message.
						        if(wsdl.getImportedActivities() > 0){
						        	JOptionPane.showMessageDialog(WebServiceManagement.this, String.format(WorkflowStringBank.Sucessfully_imported_WSDL.getI18n(), wsdl.getImportedActivities()));
						        }
						        else{
						        	JOptionPane.showMessageDialog(WebServiceManagement.this, WorkflowStringBank.No_activities_were_imported.getI18n());
						        }
					        }
						}
						catch (Exception e) {
							e.printStackTrace();
							JOptionPane.showMessageDialog(WebServiceManagement.this.parent, e.getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
						}
					}
				});
			}
		}
		
	};

	private AbstractAction importAction = new AbstractAction() {
		public void actionPerformed(ActionEvent arg0) {
			ThreadPoolManager.runJobInSharedInstance(new Runnable() {
				public void run() {
					try {
						ImportWebService wsdl = new ImportWebService(context, parent);
				        wsdl.setVisible(true);
				        if(wsdl.isTaskPerformed()){
				        	tasksPerformed = true;
					        refresh();
					        if(wsdl.getImportedActivities() > 0){
					        	JOptionPane.showMessageDialog(WebServiceManagement.this,String.format(WorkflowStringBank.Sucessfully_imported_WSDL.getI18n(), wsdl.getImportedActivities()));
					        }
					        else{
					        	JOptionPane.showMessageDialog(WebServiceManagement.this, WorkflowStringBank.No_activities_were_imported.getI18n());
					        }
				        }
						
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(WebServiceManagement.this.parent, e.getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
					}
								
				}
			});
		}
		
	};

	@Override
	public SchemaLocationType[] getManagementType() {
		// Only WEBSERVICE locations are managed here.
		return new SchemaLocationType[]{SchemaLocationType.WEBSERVICE};
	}

	@Override
	public String getColumnTitle(int column) {
		// Column 0 is titled URL and column 1 last refreshed; any other index gets an empty title.
		switch(column){
		case 0:
			return WorkflowStringBank.URL.getI18n();
		case 1:
			return WorkflowStringBank.LastRefreshed.getI18n();
		default:
			return "";
			
		}
	}

}
