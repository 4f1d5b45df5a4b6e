/*
 * Panel that wraps a property table with a toolbar above it and a read-only description area below
 * it. The toolbar holds ten styled but hidden buttons exposed as public fields, so each owner
 * picks which to show and attaches its own actions. buildButton makes more buttons in the same
 * style. A listener on the table's selection model refreshes the description from the selected
 * property whenever a selection change settles.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.swing.JideScrollPane;

import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CVPropertyPane extends JPanel {
	/**
	 * These are public so owning editors can show buttons and add listeners; none of them has an
	 * action attached here.
	 */
	public JButton btnAutoInputs, btnAdd, btnRemove, btnAddList, btnConnector, btnReset, btnCreateRecursiveChild, btnCustomize, btnMoveUp, btnMoveDown;
	private JToolBar toolBar;
	private JPanel descriptionPanel;
	private JTextArea descriptionTxt;
	
	/**
	 * The table is final so that the selection listener below can read it.
	 */
	public CVPropertyPane(final CVPropertyTable propTable) { 
		toolBar = new JToolBar();
		btnAutoInputs = new JButton(ImageManager.getInstance().getIcon("jgraphx/input.png"));
		btnAdd = new JButton(ImageManager.getInstance().getIcon("jgraphx/btnAdd.png"));
		btnRemove = new JButton(ImageManager.getInstance().getIcon("jgraphx/btnRemove.png"));
		btnAddList = new JButton(ImageManager.getInstance().getIcon("jgraphx/addListItem.png"));
		btnConnector = new JButton(ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));
		btnReset = new JButton(ImageManager.getInstance().getIcon("jgraphx/reset.png"));
		btnCreateRecursiveChild = new JButton(ImageManager.getInstance().getIcon("jgraphx/child.png"));
		btnCustomize = new JButton(ImageManager.getInstance().getIcon("jgraphx/customize.gif"));
		btnMoveUp = new JButton(ImageManager.getInstance().getIcon("jgraphx/up.gif"));
		btnMoveDown = new JButton(ImageManager.getInstance().getIcon("jgraphx/down.gif"));
		
		descriptionTxt = new JTextArea();
		
		// localized button texts
		btnAutoInputs.setText(WorkflowStringBank.AutoConfigure.getI18n());
		btnAdd.setText(WorkflowStringBank.Add.getI18n());
		btnRemove.setText(WorkflowStringBank.Remove.getI18n());
		btnConnector.setText(WorkflowStringBank.InsertVariable.getI18n());
		btnReset.setText(WorkflowStringBank.ResetAll.getI18n());
		btnCreateRecursiveChild.setText(WorkflowStringBank.Create.getI18n());
		btnAddList.setText(WorkflowStringBank.AddToList.getI18n());
		btnCustomize.setText(WorkflowStringBank.Customize.getI18n());
		btnMoveUp.setText(WorkflowStringBank.MoveUp.getI18n());
		btnMoveDown.setText(WorkflowStringBank.MoveDown.getI18n());
		
		// set all to small buttons
		Dimension dim = new Dimension(22, 22);
		// Minimum and preferred sizes are fixed at 22 by 22 pixels for every toolbar button,
		// whatever the length of its label text.
		btnAutoInputs.setMinimumSize(dim);
		btnAdd.setMinimumSize(dim);
		btnRemove.setMinimumSize(dim);
		btnConnector.setMinimumSize(dim);
		btnReset.setMinimumSize(dim);
		btnCreateRecursiveChild.setMinimumSize(dim);
		btnAddList.setMinimumSize(dim);
		btnCustomize.setMinimumSize(dim);
		btnMoveDown.setMinimumSize(dim);
		btnMoveUp.setMinimumSize(dim);
		btnAutoInputs.setPreferredSize(dim);
		btnAdd.setPreferredSize(dim);
		btnRemove.setPreferredSize(dim);
		btnConnector.setPreferredSize(dim);
		btnReset.setPreferredSize(dim);
		btnCreateRecursiveChild.setPreferredSize(dim);
		btnAddList.setPreferredSize(dim);
		btnCustomize.setPreferredSize(dim);
		btnMoveDown.setPreferredSize(dim);
		btnMoveUp.setPreferredSize(dim);

		// turn off focus painted
		btnAutoInputs.setFocusPainted(false);
		btnAdd.setFocusPainted(false);
		btnRemove.setFocusPainted(false);
		btnConnector.setFocusPainted(false);
		btnReset.setFocusPainted(false);
		btnCreateRecursiveChild.setFocusPainted(false);
		btnAddList.setFocusPainted(false);
		btnCustomize.setFocusPainted(false);
		btnMoveDown.setFocusPainted(false);
		btnMoveUp.setFocusPainted(false);
		
		// tooltips
		btnAutoInputs.setToolTipText(WorkflowStringBank.AutoAssignInputs.getI18n());
		// The auto-input and create-child tooltips use different strings from their labels, and
		// the two move buttons get no tooltip here.
		btnAdd.setToolTipText(WorkflowStringBank.Add.getI18n());
		btnRemove.setToolTipText(WorkflowStringBank.Remove.getI18n());
		btnConnector.setToolTipText(WorkflowStringBank.InsertVariable.getI18n());
		btnReset.setToolTipText(WorkflowStringBank.ResetAll.getI18n());
		btnCreateRecursiveChild.setToolTipText(WorkflowStringBank.CreateChild.getI18n());
		btnAddList.setToolTipText(WorkflowStringBank.AddToList.getI18n());
		btnCustomize.setToolTipText(WorkflowStringBank.Customize.getI18n());
		
		// Non-floatable, so the toolbar cannot be dragged out of the panel; buttons appear left to
		// right in the order they are added.
		toolBar.setFloatable(false);
		toolBar.add(btnAutoInputs);
		toolBar.add(btnAdd);
		toolBar.add(btnRemove);
		toolBar.add(btnConnector);
		toolBar.add(btnReset);
		toolBar.add(btnCreateRecursiveChild);
		toolBar.add(btnAddList);
		toolBar.add(btnCustomize);
		toolBar.add(btnMoveUp);
		toolBar.add(btnMoveDown);
		
		// hide all buttons
		btnAutoInputs.setVisible(false);
		// All ten buttons start hidden, so the toolbar shows nothing until an owner calls
		// setVisible(true) on the ones its component supports.
		btnAdd.setVisible(false);
		btnRemove.setVisible(false);
		btnReset.setVisible(false);
		btnConnector.setVisible(false);
		btnCreateRecursiveChild.setVisible(false);
		btnAddList.setVisible(false);
		btnCustomize.setVisible(false);
		btnMoveUp.setVisible(false);
		btnMoveDown.setVisible(false);
		
		// Four rows, the control background and no editing make the area read as a static text
		// block rather than an input field.
		descriptionTxt.setRows(4);
		descriptionTxt.setBackground(SystemColor.control);
		descriptionTxt.setEditable(false);
		
		descriptionPanel = new JPanel(new BorderLayout());
		descriptionPanel.add(descriptionTxt);
		descriptionPanel.setBorder(new TitledBorder(WorkflowStringBank.Description.getI18n()));
		
		// Toolbar north, scrolling table in the center, description south, so the table takes all
		// extra height.
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(createBodyPanel(propTable), BorderLayout.CENTER);
		add(descriptionPanel, BorderLayout.SOUTH);
		
		// Reads the selection from the table when the event fires, so the description always
		// follows getSelectedProperty rather than the event's row range.
		propTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				/* ignore intermediate events so the description is refreshed only once per selection change */
				if (!e.getValueIsAdjusting()) { 
					refreshDescription(propTable.getSelectedProperty());
				}
			}
		});
	}
	
	/**
	 * Wraps the table in a JIDE scroll pane with a white viewport, so the empty space below the
	 * last row matches the table background.
	 */
	public JPanel createBodyPanel(CVPropertyTable table) {
		JPanel rVal = new JPanel(new BorderLayout());
		JideScrollPane scrollPane = new JideScrollPane(table);
		scrollPane.getViewport().setBackground(Color.white);
		rVal.add(scrollPane);
		return rVal;
	}
	
	/**
	 * @param visible
	 * toggles if the description panel should be shown or not.
	 */
	public void setDescriptionPanelVisible(boolean visible){
		// Hiding the south component lets BorderLayout give its height to the table.
		descriptionPanel.setVisible(visible);
	}
	
	/**
	 * @param prop
	 * updates the description 
	 */
	public void refreshDescription(CVProperty prop) {
		// A null property, for example when nothing is selected, empties the text instead of
		// leaving the previous description in place.
		if (prop != null) {
			descriptionTxt.setText(prop.getDescription());
		} else {
			descriptionTxt.setText("");
		}
	}
	
	/**
	 * Lets owners add buttons made by buildButton, which does not put them on the toolbar itself.
	 */
	public JToolBar getToolBar() {
		return this.toolBar;
	}
	
	/**
	 * Unlike the fixed buttons, the result is left visible and reuses the label as its tooltip;
	 * the caller must add it to the toolbar and wire its action.
	 */
	public JButton buildButton(String resourceImg, String text) {
		JButton btn = new JButton(ImageManager.getInstance().getIcon(resourceImg));
		btn.setText(text);
		
		// set all to small buttons
		Dimension dim = new Dimension(22, 22);
		btn.setMinimumSize(dim);
		btn.setPreferredSize(dim);
		// turn off focus painted
		btn.setFocusPainted(false);
		
		// tooltips
		btn.setToolTipText(text);
		
		return btn;
	}
}
