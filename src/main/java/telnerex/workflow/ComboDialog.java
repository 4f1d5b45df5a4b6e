/*
 * Dialog that asks the user to pick one value from a combo box. The constructor replaces the
 * inherited content with a label and combo row, a blank spacer row and the OK and Cancel buttons.
 * It then packs and places itself relative to the given component's root window. The choice is
 * captured when OK is pressed and read afterwards through getSelectedValue and isOkClicked.
 */
package telnerex.workflow;

import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ComboDialog extends PDialog {
	private JPanel holderPanel = null;
	private JComboBox comboBox = null;

	private Object selectedValue = null;
	private boolean okClicked = false;

	public ComboDialog(String title, String labelString, Object[] userSelectValues, IContext context, Component panel) {
		super(context);
		setTitle(title);

		comboBox = new JComboBox(userSelectValues);

		holderPanel = new JPanel(new GridBagLayout());
		getContentPane().removeAll();
		getContentPane().add(holderPanel);

		JPanel buttonsPanel = new JPanel(new FlowLayout());

		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		helpButton.setVisible(false);

		LayoutUtils.addRow(holderPanel, new JLabel(labelString), comboBox);
		LayoutUtils.addRow(holderPanel, new JLabel(""));
		LayoutUtils.addRow(holderPanel, buttonsPanel);

		pack();

		setLocationRelativeTo(SwingUtilities.getRoot(panel));

	}

	@Override
	public void okButtonActionPerformed(ActionEvent evt) {
		okClicked = true;
		selectedValue = comboBox.getSelectedItem();
		super.okButtonActionPerformed(evt);
	}

	@Override
	public void cancelButtonActionPerformed(ActionEvent evt) {
		// Cancel clears the value but leaves okClicked as it was, so after an earlier OK
		// isOkClicked still returns true.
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
