/*
 * Defines a typed variable from a name, a type chosen in a combo box, and a flag that makes it a
 * list. The type list starts with the generic types from PropertyTypeMap. It then gains either the
 * entity schemas, when showOnlyEntityTypes is set, or one popup entry that opens
 * TypeSelectorDialog. OK checks the name and that a real schema type is selected. Callers then
 * check isOkClicked and call getSchema, which builds a schema carrying the chosen name and list
 * flag.
 */
package telnerex.workflow.properties.comp;

import telnerex.components.Utilities;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Supports creation for both the property nodes and the input parameters 
 *
 */
public class InputParamCreationDialog extends PDialog{
    private final JTextField varNameTxt;
    /**
     * The combo is editable, so the selection may be typed text rather than an XMLSchemaWrapper;
     * the OK check rejects that case.
     */
    private final JComboBox varTypeCombo;
    private final JCheckBox listChk = new JCheckBox();
    private boolean okClicked = false;
    /**
     * Sentinel combo item: selecting it opens the type selector instead of becoming the chosen
     * type.
     */
    private final InputParamPopup OTHER_POPUP = new InputParamPopup();
    public InputParamCreationDialog(String title, IContext context, Component component){
        // Defaults to the full type list with the popup entry.
        this(title, context, component, false);
    }
    public InputParamCreationDialog(String title, IContext context, final Component component, boolean showOnlyEntityTypes) {
        super(context);        
        JPanel holderPanel;
        holderPanel = new JPanel(new GridBagLayout());
        varNameTxt = new JTextField(30);
        List<Object> genericTypes = new ArrayList<Object>();
        genericTypes.addAll(PropertyTypeMap.getInstance().getGenericTypes());
        if (showOnlyEntityTypes) {
            List<XMLSchemaWrapper> objects = PropertyTypeMap.getInstance().getAllTypes();
            for (XMLSchemaWrapper schemaWrapper:objects) {
                // Entity types are found by an input type that starts with the package name of
                // ClientEntity, so every type from that package qualifies.
                if (schemaWrapper.getSchema().getInputType().startsWith(ClientEntity.class.getPackage().getName())) {
                    genericTypes.add(schemaWrapper);
                }                
            }
            
        } else {
            // The popup entry is added only here, so the selector in the listener below can be
            // reached only when showOnlyEntityTypes is false.
            genericTypes.add(OTHER_POPUP);
        }
        varTypeCombo = new JComboBox(genericTypes.toArray());
        varTypeCombo.setEditable(true);
        varTypeCombo.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent arg0) {
                // Only SELECTED events are handled, because each change also fires a DESELECTED
                // event for the previous item.
                if(arg0.getStateChange() == ItemEvent.SELECTED){
                    if(arg0.getItem().equals(OTHER_POPUP)){                        
                        // After setVisible, a confirmed selection with a non-null node value
                        // becomes the combo selection. Otherwise index 0 is selected, so the popup
                        // entry does not stay as the chosen type.
                        TypeSelectorDialog dialog = new TypeSelectorDialog(context, component, showOnlyEntityTypes); 
                        dialog.setVisible(true);
                        if(dialog.isOkClicked() && dialog.getSelectedNode() != null && dialog.getSelectedNode().getValue() != null){
                            varTypeCombo.setSelectedItem(dialog.getSelectedNode().getValue());
                        }else{
                            varTypeCombo.setSelectedIndex(0);
                        }
                    }
                }                
            }            
        });
        // Row 0 holds a right-aligned label and a name field that fills the rest of the row; the
        // larger top inset sets it off from the dialog edge.
        GridBagConstraints tempConstraints = new GridBagConstraints();
        tempConstraints.anchor = GridBagConstraints.EAST;
        tempConstraints.insets = new Insets(10,5,0,5);
        tempConstraints.gridy = 0;
        holderPanel.add(new JLabel(WorkflowStringBank.Variable_Name.getI18n()), tempConstraints);
        tempConstraints = new GridBagConstraints();
        tempConstraints.anchor = GridBagConstraints.WEST;
        tempConstraints.gridwidth = GridBagConstraints.REMAINDER;
        tempConstraints.insets = new Insets(10,5,0,5);
        tempConstraints.fill = GridBagConstraints.HORIZONTAL;
        tempConstraints.gridy = 0;
        holderPanel.add(varNameTxt,tempConstraints);
        
        tempConstraints = new GridBagConstraints();
        tempConstraints.anchor = GridBagConstraints.EAST;
        tempConstraints.insets = new Insets(1,5,0,5);
        tempConstraints.gridy = 1;
        holderPanel.add(new JLabel(WorkflowStringBank.Variable_Type.getI18n()), tempConstraints);
        tempConstraints = new GridBagConstraints();
        tempConstraints.anchor = GridBagConstraints.WEST;
        tempConstraints.insets = new Insets(1,5,0,5);
        tempConstraints.gridwidth = GridBagConstraints.REMAINDER;
        tempConstraints.fill = GridBagConstraints.HORIZONTAL;
        // weightx 1 gives the type column all extra horizontal space.
        tempConstraints.weightx = 1;
        tempConstraints.gridy = 1;
        holderPanel.add(varTypeCombo,tempConstraints);
        listChk.setText(WorkflowStringBank.CreateAsList.getI18n());
        listChk.setHorizontalTextPosition(SwingConstants.RIGHT);
        tempConstraints = new GridBagConstraints();
        tempConstraints.anchor = GridBagConstraints.EAST;
        tempConstraints.insets = new Insets(1,5,10,5);
        tempConstraints.gridwidth = GridBagConstraints.REMAINDER;
        tempConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Row 2 holds only the list checkbox; the explicit gridx of 2 places it past the label
        // column, and the bottom inset closes the form.
        tempConstraints.gridx = 2;
        tempConstraints.gridy = 2;
        holderPanel.add(listChk,tempConstraints);
        setTitle(title); 
        add(holderPanel);
        pack();
        setLocationRelativeTo(SwingUtilities.getRoot(component));
    }
    @Override
    public void windowOpened(WindowEvent e){
        super.windowOpened(e);
        varNameTxt.requestFocusInWindow();
    }
    @Override
    public void okButtonActionPerformed(ActionEvent e){
        // Checks stop at the first failure: empty name, invalid name, then a selection that is not
        // an XMLSchemaWrapper, which covers both typed text and null.
        String varName = varNameTxt.getText().trim();
        if(varName.length() == 0){
            Utilities.showErrorMessage(WorkflowStringBank.Variable_name_cannot_be_empty.getI18n());
            return;
        }else if(!SchemaUtils.isValidName(varName)){
            Utilities.showErrorMessage(WorkflowStringBank.Invalid_variable_name.getI18n());
            return;
        }else if(!(varTypeCombo.getSelectedItem() instanceof XMLSchemaWrapper)){
            Utilities.showErrorMessage(WorkflowStringBank.InvalidType.getI18n());
            return;    
        }
        okClicked = true;
        super.okButtonActionPerformed(e);
    }
    
    public boolean isOkClicked() {
        return okClicked;
    }

    public String getVarName() {
        return varNameTxt.getText().trim();
    }
    
    public boolean isList(){
        return listChk.isSelected();
    }   

    public XMLSchema getSchema() {
        // Builds a new XMLSchema from the selected wrapper's schema and sets the name and list
        // flag on it. The cast assumes a successful OK, since any other selection is not an
        // XMLSchemaWrapper.
        XMLSchema s = new XMLSchema(((XMLSchemaWrapper)varTypeCombo.getSelectedItem()).getSchema());
        s.setName(getVarName());
        s.setListType(isList());
        return s;
    }
}
