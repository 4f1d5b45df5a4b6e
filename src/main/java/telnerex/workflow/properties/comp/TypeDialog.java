/*
 * Shows a type chooser: an editable combo box lists the generic types, with an "Other" entry at
 * the end. Choosing "Other" opens TypeSelectorDialog; a picked type is put into the combo,
 * otherwise the selection goes back to the first entry. Callers check isOkClicked, then read
 * getSchema.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog to display Type Editor. All the information gets stored in the
 * XMLSchemaWrapper.
 */
public class TypeDialog extends PDialog {
	/**
	 * The listener matches on this schema name, so any type whose name equals it also opens the
	 * selector.
	 */
	private final static String OTHER_POPUP = "Other";
	private final Component parent;
	private final JPanel holderPanel;
	private final JComboBox varTypeCombo;
	private boolean okClicked = false;
	private final IContext context;

	public TypeDialog(IContext context, Component parent) {
		super(context);
		this.context = context;
		this.parent = parent;
		// Generic types come first and "Other" last, so index 0, the fallback after an empty
		// selection, is the first generic type.
		List<XMLSchemaWrapper> list = new ArrayList<XMLSchemaWrapper>();
		list.addAll(PropertyTypeMap.getInstance().getGenericTypes());
		XMLSchema other = new XMLSchema();
		other.setName(OTHER_POPUP);
		list.add(new XMLSchemaWrapper(other));
		varTypeCombo = new JComboBox(list.toArray());
		// Being editable, the selected item can be typed text instead of a wrapper, and getSchema
		// returns null for that.
		varTypeCombo.setEditable(true);
		varTypeCombo.setPreferredSize(new Dimension(300, 20));

		configureListener();

		holderPanel = new JPanel(new GridBagLayout());
		LayoutUtils.addRow(holderPanel, new JLabel(
				WorkflowStringBank.Variable_Type.getI18n()), varTypeCombo);
		LayoutUtils.addRow(holderPanel, new JLabel(""));
		this.helpButton.setVisible(false);
		this.setTitle(WorkflowStringBank.ChangeType.getI18n());
		add(holderPanel);
		this.pack();
		this.setLocationRelativeTo(SwingUtilities.getRoot(parent));
	}

	private void configureListener() {
		varTypeCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				// Only SELECTED events for wrapper items count, so the deselect event of the
				// previous item does nothing.
				if (event.getStateChange() == ItemEvent.SELECTED
						&& event.getItem() instanceof XMLSchemaWrapper) {
					if (((XMLSchemaWrapper) event.getItem()).getSchema()
							.getName().equals(OTHER_POPUP)) {
						TypeSelectorDialog dialog = new TypeSelectorDialog(
								context, parent);
						dialog.setVisible(true);
						// The selection is read right after setVisible returns; the node's value
						// is the XMLSchemaWrapper stored by refreshTree, so getSchema can return
						// its schema, and that new selection is not "Other", so it does not reopen
						// the selector.
						if ((dialog.getSelectedNode() != null)
								&& (dialog.getSelectedNode().getValue() != null)) {
							varTypeCombo.setSelectedItem(dialog
									.getSelectedNode().getValue());
						} else {
							varTypeCombo.setSelectedIndex(0);
						}
					}
				}
			}
		});
	}

	@Override
	public void okButtonActionPerformed(ActionEvent actionEvent) {
		// The flag is set before the parent closes the dialog, so it is already true when the
		// caller checks it.
		this.okClicked = true;
		super.okButtonActionPerformed(actionEvent);
	}

	public boolean isOkClicked() {
		return this.okClicked;
	}

	public XMLSchema getSchema() {
		if (varTypeCombo.getSelectedItem() instanceof XMLSchemaWrapper)
			return ((XMLSchemaWrapper) varTypeCombo.getSelectedItem())
					.getSchema();
		else
			return null;
	}
}
