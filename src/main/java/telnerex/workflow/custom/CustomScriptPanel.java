/*
 * Adds an output section below the inherited script editor: an output variable name, an output
 * type combo and an output-as-list checkbox. The constructor hands the definition's script to the
 * editor, fills the type combo with the generic types plus an entry that opens TypeSelectorDialog,
 * and preselects the type whose schema class name matches the stored output type. The link button
 * opens CustomSelectorDialog and inserts the chosen input expression into the editor.
 * getOutputSchema combines name, type and list flag into an XMLSchema for the caller.
 */
package telnerex.workflow.custom;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.CustomScriptDefinition;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.InputParamPopup;
import telnerex.workflow.properties.comp.TypeSelectorDialog;
import telnerex.workflow.properties.comp.XMLSchemaWrapper;
import telnerex.workflow.properties.editors.ScriptEditorPanel;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CustomScriptPanel extends ScriptEditorPanel
{

   /**
    * The same object passed to setScript and later returned by getScript.
    */
   private final ScriptDefinition scriptDefinition;

   private final IContext context;

   private final JTextField outputNameTxt;

   private final JComboBox outputTypeCombo;

   private final JCheckBox listChk = new JCheckBox();

   private final XMLSchema inputSchema;

   /**
    * Sentinel placed last in the type combo; choosing it opens the type dialog instead of acting
    * as a type.
    */
   private final InputParamPopup OTHER_POPUP = new InputParamPopup();

   public CustomScriptPanel(final CustomScriptDefinition def,
         XMLSchema inputSchema, final IContext context)
   {
      this.inputSchema = inputSchema;
      this.context = context;
      scriptDefinition = def.getScript();
      setScript(scriptDefinition);
      outputNameTxt = new JTextField(def.getOutputName());
      List<Object> typeList = new ArrayList<Object>();
      typeList.addAll(PropertyTypeMap.getInstance().getGenericTypes());
      typeList.add(OTHER_POPUP);
      outputTypeCombo = new JComboBox(typeList.toArray());
      outputTypeCombo.setEditable(true);
      outputTypeCombo.addItemListener(new ItemListener()
      {

         public void itemStateChanged(ItemEvent e)
         {
            // Only SELECTED events for the sentinel matter; deselection events and selections of
            // real types are ignored.
            if (e.getStateChange() == ItemEvent.SELECTED
                  && e.getItem().equals(OTHER_POPUP))
            {
               TypeSelectorDialog dialog = new TypeSelectorDialog(context,
                     CustomScriptPanel.this);
               dialog.setVisible(true);
               // A confirmed choice with a value replaces the sentinel in the combo; otherwise
               // index 0, the first generic type, is selected, so the sentinel never stays
               // selected. Neither call selects the sentinel again, so the listener does not
               // reopen the dialog.
               if (dialog.isOkClicked() && dialog.getSelectedNode() != null
                     && dialog.getSelectedNode().getValue() != null)
               {
                  outputTypeCombo.setSelectedItem(dialog.getSelectedNode()
                        .getValue());
               }
               else
               {
                  outputTypeCombo.setSelectedIndex(0);
               }
            }
         }
      });
      // Matching searches all known types, not only the generic ones in the combo, so a stored
      // non-generic type is still shown through the editable combo.
      List<XMLSchemaWrapper> allTypes = new ArrayList<XMLSchemaWrapper>();
      allTypes.addAll(PropertyTypeMap.getInstance().getGenericTypes());
      allTypes.addAll(PropertyTypeMap.getInstance().getAllTypes());
      // An empty stored type leaves the combo on its default first item.
      if (def.getOutputType().length() > 0)
      {
         for (XMLSchemaWrapper w : allTypes)
         {
            if (w.getSchema().getClassName().equals(def.getOutputType()))
            {
               outputTypeCombo.setSelectedItem(w);
               break;
            }
         }
      }
      JPanel outputPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.insets = new Insets(10, 5, 0, 5);
      gbc1.gridy = 0;
      outputPanel.add(new JLabel(WorkflowStringBank.OutputVariable.getI18n()),
            gbc1);
      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.anchor = GridBagConstraints.WEST;
      gbc2.gridwidth = GridBagConstraints.REMAINDER;
      gbc2.insets = new Insets(10, 5, 0, 5);
      gbc2.fill = GridBagConstraints.HORIZONTAL;
      gbc2.gridy = 0;
      outputPanel.add(outputNameTxt, gbc2);
      GridBagConstraints gbc3 = new GridBagConstraints();
      gbc3.anchor = GridBagConstraints.EAST;
      gbc3.insets = new Insets(1, 5, 0, 5);
      gbc3.gridy = 1;
      outputPanel.add(new JLabel(WorkflowStringBank.Output_Type.getI18n()),
            gbc3);
      GridBagConstraints gbc4 = new GridBagConstraints();
      gbc4.anchor = GridBagConstraints.WEST;
      gbc4.insets = new Insets(1, 5, 0, 5);
      gbc4.gridwidth = GridBagConstraints.REMAINDER;
      gbc4.fill = GridBagConstraints.HORIZONTAL;
      gbc4.weightx = 1.0;
      gbc4.gridy = 1;
      outputPanel.add(outputTypeCombo, gbc4);
      listChk.setText(WorkflowStringBank.OutputAsList.getI18n());
      listChk.setHorizontalTextPosition(SwingConstants.RIGHT);
      listChk.setSelected(def.getOutputList());
      GridBagConstraints gbc5 = new GridBagConstraints();
      gbc5.anchor = GridBagConstraints.EAST;
      gbc5.insets = new Insets(1, 5, 10, 5);
      gbc5.gridwidth = GridBagConstraints.REMAINDER;
      gbc5.fill = GridBagConstraints.HORIZONTAL;
      gbc5.gridx = 2;
      gbc5.gridy = 2;
      outputPanel.add(listChk, gbc5);
      // Enables the inherited link button whose action reaches performLinkAction.
      linkButton.setEnabled(true);
      add(outputPanel, BorderLayout.SOUTH);
   }

   @Override
   public void performLinkAction(ActionEvent e)
   {
      // false asks for the plain activity.getInput form with no java wrapper, which is inserted
      // into the script editor.
      ExpressionValue e2 = CustomSelectorDialog
            .getInputExpression(inputSchema, context, this, false);
      if (e2 != null)
      {
         editor.insertString(e2.getExpression());
      }
   }

   public String getOutputName()
   {
      return outputNameTxt.getText().trim();
   }

   public boolean isList()
   {
      return listChk.isSelected();
   }

   public XMLSchema getOutputSchema()
   {
      Object selected = outputTypeCombo.getSelectedItem();
      // Returns null when the trimmed name is empty, or when the selected item is free text typed
      // into the combo rather than a schema wrapper.
      if (getOutputName().length() > 0
            && selected instanceof XMLSchemaWrapper)
      {
         // Builds a new XMLSchema from the selected type's schema, then sets the output name and
         // list flag on it.
         XMLSchema schema = new XMLSchema(((XMLSchemaWrapper) selected)
               .getSchema());
         // Uses the untrimmed text, so a name " x " passes the trimmed check above and keeps its
         // spaces here.
         schema.setName(outputNameTxt.getText());
         schema.setListType(listChk.isSelected());
         return schema;
      }
      return null;
   }

   public ScriptDefinition getScript()
   {
      return scriptDefinition;
   }

}
