package telnerex.workflow.properties.editors;

import telnerex.cte.common.schema.GenericTypes;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InputControlType;

import javax.swing.DefaultComboBoxModel;

/**
 * The Class AlertInputSchemaDesignerPanel.
 */
public class AlertInputSchemaDesignerPanel extends SchemaDesignerPanel {

	/**
	 * Instantiates a new alert input schema designer panel.
	 *
	 * @param editor the SchemaEditorPanel
	 * @param context the IContext
	 * @param editable the editable
	 */
	public AlertInputSchemaDesignerPanel(SchemaEditorPanel editor, IContext context, boolean editable) {
		super(editor, context, editable);
		super.chkSearchable.setVisible(false);
	}

	/* (non-Javadoc)
	 * @see telnerex.workflow.properties.editors.SchemaDesignerPanel#updateControls()
	 */
	@Override
	protected void updateControls() {
		super.updateControls();
		
		if(inputNode.getType().equals(GenericTypes.INTEGER.getName())) {
			// Integer inputs may additionally use a spinner control.
			((DefaultComboBoxModel)controlTypeCombo.getModel()).addElement(InputControlType.SPINNER);
			controlTypeCombo.setSelectedItem(inputNode.getControlType());
		}
	}
}
