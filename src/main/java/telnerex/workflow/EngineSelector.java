/*
 * Lets the user choose the workflow engine to run on, using the engine list held in the shared
 * WorkflowContext singleton. The static selectEngine returns the only engine directly unless
 * selection is forced. Otherwise it wraps every ClientEntity in a ClientEntityWrapper, builds and
 * shows this dialog, and reads the value that the OK or Cancel handler left in selectedValue once
 * setVisible returns. A null result covers three cases: there are no engines, the user cancelled,
 * or the dialog closed without OK.
 */
package telnerex.workflow;

import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.ClientEntityWrapper;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog for selecting engine on which the Workflow will run.
 */
@SuppressWarnings("serial")
public class EngineSelector extends PDialog{

	/**
	 * Shows the dialog for the entity selection. If forceSelection flag is true, even if only one engine is
	 * present in the Workflow context, a dialog is displayed.
	 * 
	 * @param title the title of the dialog
	 * @param forceSelection flag indicating if dialog needs to be shown even if only one engine is available
	 * @param ctx the {@link IContext} implementation
	 * @param parent the parent frame
	 * @return the selected client entity, a null value is returned if no engine is selected or no engines present in the 
	 * workflow context
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static ClientEntity selectEngine(String title, boolean forceSelection, IContext ctx, Component parent) throws Exception {
		ClientEntity selectedEngine = null;
		
		// The list is raw, and each element is cast to ClientEntity below, so any other element
		// type would fail with a ClassCastException.
		List engines = WorkflowContext.getInstance().getWorkflowEngines();
		if (engines != null  && engines.size() > 0) {
			// With one engine and forceSelection false, that engine is returned and no dialog is
			// shown; with forceSelection true, the dialog opens with a single entry.
			if (!forceSelection && engines.size() == 1) {
				selectedEngine = (ClientEntity) engines.get(0);
			} else {
				ClientEntityWrapper[] clients = new ClientEntityWrapper[engines.size()];
				for (int i = 0; i < engines.size(); i++) {
					clients[i] = new ClientEntityWrapper((ClientEntity) engines.get(i));
				}
				EngineSelector dialog = new EngineSelector(title, clients, ctx, parent);
				dialog.setVisible(true);
				
				// Only the OK handler stores a non-null value, so null here means the user did not
				// confirm a choice.
				if (dialog.getSelectedValue() != null) {
					selectedEngine = ((ClientEntityWrapper) dialog.getSelectedValue()).getEntity();
				} 
			}
		} else {
			// A null or empty engine list shows an error message, and selectEngine then returns
			// null.
			JOptionPane.showMessageDialog(parent, WorkflowStringBank.NoEngines.getI18n(), WorkflowStringBank.Error.getI18n(),  JOptionPane.ERROR_MESSAGE);
		}
		
		return selectedEngine;
	}

	private JPanel holderPanel = null;
	private JComboBox comboBox = null;
	/**
	 * The OK handler sets this to the combo box's selected wrapper, and the Cancel handler clears
	 * it.
	 */
	private Object selectedValue = null;
	/**
	 * Only OK sets this; nothing resets it.
	 */
	private boolean okClicked = false;
	
	public EngineSelector(String title, ClientEntityWrapper[] elements, IContext ctx, Component parent) {
		super(ctx);
		setTitle(title);
		comboBox = new JComboBox(elements);
		holderPanel = new JPanel(new GridBagLayout());
		
		// Clears whatever PDialog put in the content pane, then adds back its inherited OK and
		// Cancel buttons in a new row.
		getContentPane().removeAll();
		getContentPane().add(holderPanel);
		
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(okButton);
		panel.add(cancelButton);
		helpButton.setVisible(false);
		
		LayoutUtils.addRow(holderPanel,new JLabel( WorkflowStringBank.WorkflowEngine.getI18n()), comboBox);
		// An empty label adds a blank spacer row between the combo box and the buttons.
		LayoutUtils.addRow(holderPanel, new JLabel(""));
		LayoutUtils.addRow(holderPanel, panel);
		
		// The dialog is packed to fit its rows before it is placed relative to the parent.
		pack();
		setLocationRelativeTo(parent);
	}
	
	
	/* (non-Javadoc)
	 * @see telnerex.dialog.PDialog#okButtonActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void okButtonActionPerformed(ActionEvent evt) {
		okClicked = true;
		// The selection is captured before PDialog's own OK handling runs.
		selectedValue = comboBox.getSelectedItem();
		super.okButtonActionPerformed(evt);
	}

	/* (non-Javadoc)
	 * @see telnerex.dialog.PDialog#cancelButtonActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void cancelButtonActionPerformed(ActionEvent evt) {
		selectedValue = null;
		super.cancelButtonActionPerformed(evt);
	}

	public Object getSelectedValue() {
		return selectedValue;
	}
	
	
	public boolean isOkClicked() {
		return okClicked;
	}

}
