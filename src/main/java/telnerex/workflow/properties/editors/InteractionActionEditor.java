/*
 * Shows a toolbar and a two-column table for editing a list of JDOM action elements, each holding
 * "name" and "validateForm" children. The table model reads and writes those children's text
 * directly, so every edit changes the list given to setActions, which getActions returns as the
 * same reference. Toolbar actions change that list, rebuild the model through refresh and then
 * notify the single registered change listener. setActions must supply the list before the toolbar
 * is used.
 */
package telnerex.workflow.properties.editors;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.swing.JideScrollPane;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdom2.Element;

public class InteractionActionEditor extends JPanel {
	private static final String ACTIONS_NAME = "actions";
	private static final String ELEMENT_NAME = "name";
	private static final String ELEMENT_VALIDATE = "validateForm";

	private final ActionTable table = new ActionTable();
	private final IContext context;
	private LinkDialogHandler handler;
	private boolean editable = true;

	protected JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

	private List<Element> actions;
	private PropertyChangeListener changeListener;

	private JButton addBtn;
	private JButton removeBtn;
	private JButton clearBtn;
	private JButton moveUpBtn;
	private JButton moveDownBtn;
	private JButton linkBtn;

	public InteractionActionEditor(IContext owner, Component helpActionComponent) {
		context = owner;

		setLayout(new BorderLayout());

		setToolBar();

		table.setRowSelectionAllowed(false);
		table.setFillsViewportHeight(true);

		add(toolBar, BorderLayout.NORTH);
		add(new JideScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Installing a new model makes the table re-read the list and clears its selection, so callers
	 * that want a row selected set it again afterwards.
	 */
	private void refresh() {
		table.setModel(new ActionModel());

		updateButtons();
	}

	private void updateButtons() {
		// Without a selection every row-specific button is disabled; otherwise move up needs a row
		// above and move down a row below, e.g. with three actions and row 2 selected only move up
		// is enabled.
		if (actions.size() == 0 || table.getSelectedRow() == -1) {
			moveUpBtn.setEnabled(false);
			moveDownBtn.setEnabled(false);
			removeBtn.setEnabled(false);
			linkBtn.setEnabled(false);

		} else {
			linkBtn.setEnabled(true);
			removeBtn.setEnabled(true);
			moveUpBtn.setEnabled(table.getSelectedRow() > 0);
			moveDownBtn.setEnabled(table.getSelectedRow() < actions.size() - 1);
		}
	}

	private void setToolBar() {
		toolBar.setFloatable(false);

		addBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Add.getI18n(), WorkflowStringBank.Add.getI18n(), ImageManager.getInstance().getIcon("jgraphx/btnAdd.png")) {
			public void actionPerformed(ActionEvent e) {
				// A pending cell edit is committed first so it does not land in a row that moves
				// or disappears.
				table.stopCellEditing();

				// Builds <actions><name/><validateForm>true</validateForm></actions>, appends it,
				// and selects it as the last row after the refresh.
				Element element = new Element(ACTIONS_NAME);
				element.addContent(new Element(ELEMENT_NAME));

				Element validate = new Element(ELEMENT_VALIDATE);
				validate.setText(Boolean.TRUE.toString());

				element.addContent(validate);

				actions.add(element);

				refresh();
				table.setRowSelectionInterval(actions.size() - 1, actions.size() - 1);

				fireChangeListener();
			}
		});
		addBtn.setText(WorkflowStringBank.Add.getI18n());
		addBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		removeBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Remove.getI18n(), WorkflowStringBank.Remove.getI18n(), ImageManager.getInstance().getIcon("jgraphx/btnRemove.png")) {
			public void actionPerformed(ActionEvent e) {
				table.stopCellEditing();

				// The button is enabled only with a selection, so the index is valid; the refresh
				// leaves nothing selected.
				actions.remove(table.getSelectedRow());

				refresh();

				fireChangeListener();
			}
		});

		removeBtn.setText(WorkflowStringBank.Remove.getI18n());
		removeBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		clearBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Clear.getI18n(), WorkflowStringBank.Clear.getI18n(), ImageManager.getInstance().getIcon("jgraphx/reset.png")) {
			public void actionPerformed(ActionEvent e) {
				table.stopCellEditing();

				actions.clear();

				refresh();

				fireChangeListener();
			}
		});

		clearBtn.setText(WorkflowStringBank.Clear.getI18n());
		clearBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		toolBar.addSeparator();

		moveUpBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.MoveUp.getI18n(), WorkflowStringBank.MoveUp.getI18n(), ImageManager.getInstance().getIcon("jgraphx/up.gif")) {
			public void actionPerformed(ActionEvent e) {
				table.stopCellEditing();

				// Enabled only when index is above 0, so index - 1 is a valid slot; the moved row
				// is selected again at its new position.
				int index = table.getSelectedRow();
				Element action = actions.get(table.getSelectedRow());

				actions.remove(index);
				actions.add(index - 1, action);

				refresh();

				table.setRowSelectionInterval(index - 1, index - 1);

				fireChangeListener();
			}
		});

		moveUpBtn.setText(WorkflowStringBank.MoveUp.getI18n());
		moveUpBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		moveDownBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.MoveDown.getI18n(), WorkflowStringBank.MoveDown.getI18n(), ImageManager.getInstance().getIcon("jgraphx/down.gif")) {
			public void actionPerformed(ActionEvent e) {
				table.stopCellEditing();

				// Enabled only above the last row, so index + 1 stays within the list.
				int index = table.getSelectedRow();
				Element action = actions.get(index);

				actions.remove(index);
				actions.add(index + 1, action);

				refresh();

				table.setRowSelectionInterval(index + 1, index + 1);

				fireChangeListener();
			}
		});

		moveDownBtn.setText(WorkflowStringBank.MoveDown.getI18n());
		moveDownBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		toolBar.addSeparator();

		linkBtn = new JButton(WorkflowStringBank.InsertVariable.getI18n(), ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));
		toolBar.add(linkBtn);
		linkBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		linkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.stopCellEditing();

				// The dialog relies on a handler registered through registerLinkDialogHandler. A
				// null result leaves the row unchanged; otherwise the expression is written into
				// column 1 through the model, which also notifies the listener.
				ExpressionValue link = handler.showLinkDialog();

				if (link != null) {
					table.setValueAt(link.getExpression(), table.getSelectedRow(), 1);
				}

			}
		});
	}

	public void registerLinkDialogHandler(LinkDialogHandler ref) {
		handler = ref;
	}

	public void setActions(List<Element> list) {
		actions = list;

		refresh();
	}

	public List<Element> getActions() {
		return actions;
	}

	public void addValueChangeListener(PropertyChangeListener listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		changeListener = listener;
	}

	public void fireChangeListener() {
		// The event carries no old or new value, so listeners re-read getActions.
		if (changeListener != null)
			changeListener.propertyChange(new PropertyChangeEvent(this, "EDIT", null, null));
	}

	public void setEditable(boolean state) {
		// isCellEditable returns this flag for every cell, and hiding the toolbar removes the list
		// operations.
		editable = state;

		toolBar.setVisible(state);
	}

	public void setDebugMode(boolean state) {
		// Changes only toolbar visibility, not cell editability, so whichever of this and
		// setEditable runs last decides whether the toolbar shows.
		toolBar.setVisible(!state);
	}

	private class ActionTable extends JideTable {

		public ActionTable() {
			super();

			// Every selection change re-evaluates which toolbar buttons apply.
			getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateButtons();
				}
			});

		}

		public TableCellEditor getCellEditor(int row, int column) {
			// The validate column gets a fresh true/false combo box editor on each call.
			if (column == 1)
				return new ListComboBoxCellEditor(new String[] { Boolean.TRUE.toString(), Boolean.FALSE.toString() });

			return super.getCellEditor(row, column);
		}

		public void stopCellEditing() {
			if (getCellEditor() != null)
				getCellEditor().stopCellEditing();
		}

	}

	/**
	 * Row, column and value methods are overridden so data comes live from actions rather than
	 * from DefaultTableModel's own storage.
	 */
	private class ActionModel extends DefaultTableModel {

		public Class<?> getColumnClass(int column) {
			return String.class;
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return WorkflowStringBank.Name.getI18n();
			case 1:
				return WorkflowStringBank.Validate.getI18n();

			default:
				return "";
			}
		}

		public int getRowCount() {
			// A null list shows as an empty table.
			if (actions == null)
				return 0;

			return actions.size();
		}

		public Object getValueAt(int row, int column) {
			return getElement(row, column).getText();
		}

		public boolean isCellEditable(int row, int column) {
			return editable;
		}

		/**
		 * Maps column 0 to "name" and column 1 to "validateForm", and any other column to null. A
		 * missing child is created and appended, so just reading a cell adds an empty child to
		 * that action.
		 */
		private Element getElement(int row, int col) {
			//Get the xml
			Element action = actions.get(row);
			String key = null;

			if (col == 0)
				key = ELEMENT_NAME;
			else if (col == 1)
				key = ELEMENT_VALIDATE;
			else
				return null;

			Element element = action.getChild(key);

			if (element == null) {
				//Create new element
				element = new Element(key);
				action.addContent(element);
			}

			return element;
		}

		public void setValueAt(Object value, int row, int column) {

			// Null is stored as empty text, and every write notifies the change listener.
			getElement(row, column).setText(value == null ? "" : String.valueOf(value));

			fireChangeListener();
		}

	}

}
