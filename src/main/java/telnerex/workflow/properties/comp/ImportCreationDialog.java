/*
 * Collects a variable name and a utility class name for a new workflow import. The constructor
 * lays out a grid with a name field and a combo box backed by the given utility list, then centers
 * the dialog on the root window of the given component. The OK handler checks both inputs before
 * it sets okClicked and closes through PDialog. Callers read isOkClicked, getName and getClassName
 * afterwards.
 */
package telnerex.workflow.properties.comp;

import telnerex.components.Utilities;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.Workflow.WorkflowUtility;
import telnerex.workflow.WorkflowStringBank;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

/**
 * New import creation dialog.
 *
 */
public class ImportCreationDialog extends PDialog {
    private JPanel holderPanel;
    private JTextField varNameTxt;
    /**
     * Its items are the class-name values produced by UtilityModel, so the selection is a class
     * name, not a WorkflowUtility.
     */
    private JComboBox utilityCombo;
    /**
     * Set only after every check in okButtonActionPerformed passes, so it stays false when the
     * dialog is closed any other way.
     */
    private boolean okClicked;
    
    public ImportCreationDialog(List<WorkflowUtility> u, IContext context, Component component) {
        super(context);
        okClicked = false;
        varNameTxt = new JTextField(20);
        utilityCombo = new JComboBox(new UtilityModel(u));
        holderPanel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(holderPanel, new JLabel(WorkflowStringBank.Variable_Name.getI18n()), varNameTxt);
        LayoutUtils.addRow(holderPanel, new JLabel(WorkflowStringBank.Utility_Class.getI18n()), utilityCombo);
        // The empty label adds a blank third row as spacing below the inputs.
        LayoutUtils.addRow(holderPanel, new JLabel(""));
        setTitle(WorkflowStringBank.AddWorkflowImport.getI18n());
        add(holderPanel);
        pack();
        setLocationRelativeTo(SwingUtilities.getRoot(component));        
    }
    @Override
    public void windowOpened(WindowEvent e){
        super.windowOpened(e);
        // Moves the caret into the name field once the window is shown, so typing can start at
        // once.
        varNameTxt.requestFocusInWindow();
    }
    @Override
    public void okButtonActionPerformed(ActionEvent e){
        // The checks run in order and stop at the first failure, leaving the dialog open: empty
        // name, then a name SchemaUtils rejects, then no utility selected. For example, "  " trims
        // to empty and shows the empty-name error.
        String varName = varNameTxt.getText().trim();
        if(varName.length() == 0){
            Utilities.showErrorMessage(WorkflowStringBank.Variable_name_cannot_be_empty.getI18n());
            return;
        }else if(!SchemaUtils.isValidName(varName)){
            Utilities.showErrorMessage(WorkflowStringBank.Invalid_variable_name.getI18n());
            return;
        }else if(getClassName().length() == 0){
            Utilities.showErrorMessage(WorkflowStringBank.Utility_class_cannot_be_empty.getI18n());
            return;    
        }
        okClicked = true;
        super.okButtonActionPerformed(e);
    }
    
    public boolean isOkClicked() {
        return okClicked;
    }
    @Override
    public String getName() {
        return varNameTxt.getText().trim();
    }
    public String getClassName() {
        // The model starts with no selection, so this returns an empty string until the user picks
        // an entry.
        if (utilityCombo.getSelectedItem() != null) {
            return String.valueOf(utilityCombo.getSelectedItem());
        }
        return "";
    }
    
    /**
     * Combo model over the utility list that keeps the selection itself; the add and remove
     * listener methods do nothing, so no change events are sent.
     */
    private class UtilityModel implements ComboBoxModel{
        private Object selected;
        private List<WorkflowUtility> utilities;
        public UtilityModel(List<WorkflowUtility> u) {
            utilities = u;
        }
        public void addListDataListener(ListDataListener arg0) {
        }

        public Object getElementAt(int arg0) {
            // Each entry is the class name of the wrapped utility, read again on every call.
            return utilities.get(arg0).getWorkflowUtility().getClassName();
        }

        public int getSize() {
            return utilities.size();
        }

        public void removeListDataListener(ListDataListener arg0) {
        }

        public Object getSelectedItem() {
            return this.selected;
        }

        public void setSelectedItem(Object arg0) {
            this.selected = arg0;
        }
        
    }
}
