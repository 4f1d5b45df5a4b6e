/*
 * Edits an ordered list of JDOM parameter elements in a three-column table showing position, value
 * and SQL type, with a toolbar to add, remove, clear and reorder rows and to insert a linked
 * expression into the selected row's value. The list given to setParameters is edited in place.
 * Each toolbar action first stops any open cell edit, then changes the list, then calls refresh,
 * which installs a new model over the list and recomputes which buttons are enabled. Toolbar
 * changes and cell writes both notify the single registered change listener. setToolBar runs in
 * the constructor before any refresh, because updateButtons uses the button fields it creates.
 */
package telnerex.workflow.properties.editors;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.swing.JideScrollPane;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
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

import workflow.types.SQLType;

public class SQLParameterEditor extends JPanel {
    private static final String PARAMETERS_NAME = "parameters";

    private static final String VALUE_NAME = "value";

    private static final String TYPE_NAME = "type";

    /**
     * Backing list; each entry is a "parameters" element with "value" and "type" children.
     * setParameters replaces this reference with the caller's list, so every edit changes that
     * list directly.
     */
    private List<Element> parameters = new ArrayList<Element>();

    private final JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);

    private JButton addBtn, removeBtn, clearBtn, moveUpBtn, moveDownBtn,
            linkBtn;

    private LinkDialogHandler handler;

    /**
     * Only one listener is held; a second call to addValueChangeListener replaces the first.
     */
    private PropertyChangeListener changeListener;

    private final ParameterTable table = new ParameterTable();

    /**
     * Read by ParameterModel.isCellEditable whenever the table asks whether a cell may be edited;
     * setEditable also hides the toolbar.
     */
    private boolean editable = true;

    public SQLParameterEditor() {
        super();
        setLayout(new BorderLayout());
        setToolBar();

        // getSelectedRow still reports the row from the selection model, and the toolbar actions
        // and updateButtons depend on it.
        table.setRowSelectionAllowed(false);
        table.setFillsViewportHeight(true);
        table.setAutoStartCellEditing(true);

        add(toolBar, BorderLayout.NORTH);
        add(new JideScrollPane(table), BorderLayout.CENTER);

    }

    /**
     * A new model is installed on every change instead of firing update events; it reads the
     * current list, so it always shows the latest rows. Setting a model rebuilds the columns, so
     * the width cap on the index column must be reapplied each time. It also clears the selection,
     * which is why add and move reselect their row afterwards.
     */
    private void refresh() {
        table.setModel(new ParameterModel());
        table.getColumnModel().getColumn(0).setMaxWidth(100);
        updateButtons();
    }

    /**
     * Remove, link and both moves need a selected row. Move up is off on the first row and move
     * down on the last; with three rows and row 2 selected, up is enabled and down is not, because
     * 2 < 2 is false. Add and clear are never disabled here.
     */
    private void updateButtons() {
        if (parameters.size() == 0 || table.getSelectedRow() == -1) {
            moveUpBtn.setEnabled(false);
            moveDownBtn.setEnabled(false);
            removeBtn.setEnabled(false);
            linkBtn.setEnabled(false);
        } else {
            linkBtn.setEnabled(true);
            removeBtn.setEnabled(true);
            moveUpBtn.setEnabled(table.getSelectedRow() > 0);
            moveDownBtn.setEnabled(table.getSelectedRow() < parameters.size() - 1);
        }
    }

    private void setToolBar() {

        toolBar.setFloatable(false);

        addBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Add
                .getI18n(), WorkflowStringBank.Add.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/btnAdd.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Commits any open editor into the current element before the list changes and the
                // model is replaced.
                table.stopCellEditing();
                // New rows get an empty value child and the type OBJECT, the same shape that
                // getElement reads.
                Element parameter = new Element(PARAMETERS_NAME);
                parameter.addContent(new Element(VALUE_NAME));
                Element type = new Element(TYPE_NAME);
                type.setText(SQLType.OBJECT.name());
                parameter.addContent(type);
                parameters.add(parameter);
                refresh();
                // Selecting the appended row also fires the selection listener, which re-enables
                // the row buttons.
                table.setRowSelectionInterval(parameters.size() - 1,
                        parameters.size() - 1);
                fireChangeListener();
            }

        });

        addBtn.setText(WorkflowStringBank.Add.getI18n());

        addBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        removeBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Remove
                .getI18n(), WorkflowStringBank.Remove.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/btnRemove.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                table.stopCellEditing();
                // The index is the selected row; this button is only enabled while a row is
                // selected.
                parameters.remove(table.getSelectedRow());
                refresh();
                fireChangeListener();
            }
        });

        removeBtn.setText(WorkflowStringBank.Remove.getI18n());

        removeBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        clearBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Clear
                .getI18n(), WorkflowStringBank.Clear.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/reset.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                table.stopCellEditing();
                parameters.clear();
                refresh();
                fireChangeListener();
            }
        });
        clearBtn.setText(WorkflowStringBank.Clear.getI18n());
        clearBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        toolBar.addSeparator();

        moveUpBtn = toolBar.add(new WorkflowAction(
                WorkflowStringBank.MoveUp.getI18n(), WorkflowStringBank.MoveUp
                .getI18n(), ImageManager.getInstance().getIcon(
                "jgraphx/up.gif")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                table.stopCellEditing();
                // Moves by removing the element and reinserting it one place earlier: index 2 in
                // [a, b, c] gives [a, c, b], and the selection follows the moved row to index 1.
                int index = table.getSelectedRow();
                Element parameter = parameters
                        .get(table.getSelectedRow());
                parameters.remove(index);
                parameters.add(index - 1, parameter);
                refresh();
                table.setRowSelectionInterval(index - 1, index - 1);
                fireChangeListener();
            }
        });
        moveUpBtn.setText(WorkflowStringBank.MoveUp.getI18n());

        moveUpBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        moveDownBtn = toolBar.add(new WorkflowAction(
                WorkflowStringBank.MoveDown.getI18n(),
                WorkflowStringBank.MoveDown.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/down.gif")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                table.stopCellEditing();
                // Mirror of move up: index 0 in [a, b, c] gives [b, a, c], and row 1 is selected
                // afterwards.
                int index = table.getSelectedRow();
                Element parameter = parameters.get(index);
                parameters.remove(index);
                parameters.add(index + 1, parameter);
                refresh();
                table.setRowSelectionInterval(index + 1, index + 1);
                fireChangeListener();
            }
        });
        moveDownBtn.setText(WorkflowStringBank.MoveDown.getI18n());

        moveDownBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        toolBar.addSeparator();

        linkBtn = new JButton(WorkflowStringBank.InsertVariable.getI18n(),
                ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));

        toolBar.add(linkBtn);

        linkBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        linkBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                table.stopCellEditing();
                // The handler must be set through setLinkDialogHandler before this button is used.
                // A null result leaves the cell unchanged; otherwise the expression goes through
                // the table into column 1, so the model writes the value element and fires the
                // change listener.
                ExpressionValue value = handler.showLinkDialog();
                if (value != null) {
                    table.setValueAt(value.getExpression(), table.getSelectedRow(), 1);
                }
            }
        });
    }

    public void setParameters(List<Element> parameters) {
        this.parameters = parameters;
        refresh();

    }

    public void addValueChangeListener(PropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void fireChangeListener() {
        if (changeListener != null) {
            // The event has no old or new value, so the listener only learns that something
            // changed.
            changeListener.propertyChange(new PropertyChangeEvent(this, "EDIT",
                    null, null));
        }
    }

    public void setLinkDialogHandler(LinkDialogHandler handler) {
        this.handler = handler;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        toolBar.setVisible(editable);
    }

    /**
     * Only hides the toolbar; the editable flag is untouched, so cells stay editable in debug
     * mode.
     */
    public void setDebugMode(boolean isDebug) {
        toolBar.setVisible(!isDebug);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Its selection listener keeps the toolbar buttons in step with the selected row.
     */
    private class ParameterTable extends JideTable {
        public ParameterTable() {
            getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    updateButtons();
                }
            });
        }


        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            // Each edit of the type column gets a new combo editor listing every SQLType constant,
            // and the chosen constant reaches setValueAt as an SQLType.
            if (column == 2) {
                return new ListComboBoxCellEditor(SQLType.values());
            }
            return super.getCellEditor(row, column);
        }

        /**
         * Commits the active editor's value through the model's setValueAt; does nothing when no
         * cell is being edited.
         */
        public void stopCellEditing() {
            if (getCellEditor() != null) {
                getCellEditor().stopCellEditing();

            }

        }
    }

    /**
     * Holds no data of its own: every call reads or writes the enclosing editor's parameters list.
     */
    private class ParameterModel extends DefaultTableModel {

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return WorkflowStringBank.Index.getI18n();
                case 1:
                    return WorkflowStringBank.Value.getI18n();
                case 2:
                    return WorkflowStringBank.Type.getI18n();
                default:
                    return "";
            }
        }

        @Override
        public int getRowCount() {
            return parameters == null ? 0 : parameters.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 is a computed one-based position with no element behind it, so row 0 shows
            // 1.
            if (columnIndex == 0) {
                return rowIndex + 1;
            }
            Element element = getElement(rowIndex, columnIndex);
            if (columnIndex == 1) {
                return element.getText();
            }
            // Empty type text shows as an empty cell; any other text must be the exact name of an
            // SQLType constant, since valueOf throws IllegalArgumentException otherwise.
            return element.getText().length() == 0 ? "" : SQLType
                    .valueOf(element.getText());
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The index column is never editable; the value and type columns are editable only
            // while editable is true.
            return columnIndex > 0 && editable;
        }

        /**
         * Maps column 1 to the row's "value" child and column 2 to its "type" child, creating and
         * attaching the child when it is missing, so even reading a cell can add content to the
         * element. Any other column gives null.
         */
        private Element getElement(int sinkRowIndex, int columnIndex) {
            Element element = parameters.get(sinkRowIndex);
            String name;
            switch (columnIndex) {
                case 1:
                    name = VALUE_NAME;
                    break;
                case 2:
                    name = TYPE_NAME;
                    break;
                default:
                    return null;

            }
            Element el = element.getChild(name);
            if (el == null) {
                el = new Element(name);
                element.addContent(el);
            }
            return el;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            Element element = getElement(rowIndex, columnIndex);
            // Null clears the text. The type column stores the constant's name, so getValueAt's
            // valueOf reads it back; the value column stores String.valueOf of the input.
            if (aValue == null) {
                element.setText("");
            } else if (columnIndex == 2) {
                element.setText(((SQLType) aValue).name());
            } else {
                element.setText(String.valueOf(aValue));
            }
            // Every cell write notifies the listener, including the write made by the link button.
            fireChangeListener();
        }

    }
}
