/*
 * Builds a Swing form that edits a remote-command definition: startup path, command, arguments,
 * host, and an optional user and password. The constructor copies the given definition's values
 * into the fields, fills an editable host combo with client names from ClientsUtil, and lays the
 * rows out in a grid below an insert-variable button. Each field's focus listener records it as
 * the last focused field, so the button's action knows where to put the expression picked in
 * CustomSelectorDialog. getDefinition builds a new definition from the current field contents each
 * time it is called.
 */
package telnerex.workflow.custom;

import telnerex.bizdata.ClientsUtil;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.events.JXTitledSeparator;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.Workflow.CustomRemoteCommandDefinition;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

public class CustomRemoteCommandPanel extends JPanel
{

   private final JTextField startUpPathField = new JTextField();

   private final JTextField commandTextField = new JTextField();

   private final JTextField argumentsTextField = new JTextField();

   /**
    * Editable, so a host that is not in the client list can be typed; getDefinition reads whatever
    * item is selected or typed.
    */
   private JComboBox hostComboBox;

   private final JTextField userTextField = new JTextField();

   private final JTextField passwordTextField = new JTextField();

   /**
    * The last field to gain focus, either one of the text fields or hostComboBox; the insert
    * action depends on it being one of those two types. It stays null until the user focuses a
    * field.
    */
   private JComponent selectedField;

   /**
    * Schema whose children are offered as inputs when the insert-variable dialog opens.
    */
   private XMLSchema inputSchema;

   public CustomRemoteCommandPanel(final CustomRemoteCommandDefinition def,
         XMLSchema scheme, final IContext context)
   {
      setLayout(new BorderLayout());
      inputSchema = scheme;
      startUpPathField.setText(def.getStartUpPath());
      commandTextField.setText(def.getCommand());
      argumentsTextField.setText(def.getArguments());
      userTextField.setText(def.getUser());
      passwordTextField.setText(def.getPassword());
      // Collects the display names of all client entities returned for argument 0; these become
      // the host choices.
      List<String> clients = new ArrayList<String>();
      for (ClientEntity ent : (Vector<ClientEntity>) (Vector) ClientsUtil
            .getInstance(context).getAllClientEntities(0))
      {
         clients.add(ent.getClientName());
      }
      hostComboBox = new JComboBox(clients.toArray());
      // Being editable lets setSelectedItem show the stored host even when it is not among the
      // client names.
      hostComboBox.setEditable(true);
      hostComboBox.setSelectedItem(def.getHost());
      startUpPathField.addFocusListener(new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            selectedField = startUpPathField;
         }
      });
      commandTextField.addFocusListener(new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            selectedField = commandTextField;
         }
      });
      argumentsTextField.addFocusListener(new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            selectedField = argumentsTextField;
         }
      });
      // The listener goes on the combo's editor component, because in an editable combo that
      // component, not the combo itself, receives focus.
      hostComboBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            selectedField = hostComboBox;
         }
      });
      userTextField.addFocusListener(new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            selectedField = userTextField;
         }
      });
      passwordTextField.addFocusListener(new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            selectedField = passwordTextField;
         }
      });
      AbstractAction inputAction = new AbstractAction(
            WorkflowStringBank.InsertVariable.getI18n())
      {

         @Override
         public void actionPerformed(ActionEvent e)
         {
            // No field has been focused yet, so there is no target for the expression.
            if (selectedField == null)
            {
               return;
            }
            // Passing true makes the dialog wrap the expression, e.g.
            // java:{activity.getInput("x")}:java.
            ExpressionValue e2 = CustomSelectorDialog.getInputExpression(
                  inputSchema, context, CustomRemoteCommandPanel.this, true);
            // Null when the dialog was cancelled or the selected node is not an input node.
            if (e2 == null)
            {
               return;
            }
            try
            {
               // Text fields get the expression inserted at the caret and keep their other text;
               // the host combo has its whole selection replaced by the expression.
               if (selectedField instanceof JTextField)
               {
                  ((JTextField) selectedField).getDocument().insertString(
                        ((JTextField) selectedField).getCaretPosition(),
                        e2.getExpression(), null);
               }
               else
               {
                  ((JComboBox) selectedField).setSelectedItem(e2.getExpression());
               }
            }
            catch (BadLocationException e1)
            {
               // On a bad caret position the stack trace is printed and the field is left
               // unchanged.
               e1.printStackTrace();
            }
         }
      };
      JPanel linkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JButton linkBtn = new JButton(inputAction);
      linkPanel.add(linkBtn);
      linkBtn.setText(WorkflowStringBank.InsertVariable.getI18n());
      linkBtn.setHorizontalTextPosition(SwingConstants.RIGHT);
      linkBtn.setIcon(ImageManager.getInstance()
            .getIcon("jgraphx/btnLink.gif"));
      // Each row is a WEST-anchored label followed by a component whose gridwidth REMAINDER ends
      // the row and whose weightx 1.0 lets it stretch across the panel's width.
      JPanel paramsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.anchor = GridBagConstraints.WEST;
      gbc1.insets = new Insets(20, 20, 0, 0);
      paramsPanel.add(new JLabel(WorkflowStringBank.StartUpPath.getI18n()
            + ":"), gbc1);
      GridBagConstraints gbc1a = new GridBagConstraints();
      gbc1a.fill = GridBagConstraints.HORIZONTAL;
      gbc1a.gridwidth = GridBagConstraints.REMAINDER;
      gbc1a.insets = new Insets(20, 10, 0, 20);
      gbc1a.weightx = 1.0;
      paramsPanel.add(startUpPathField, gbc1a);
      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.anchor = GridBagConstraints.WEST;
      gbc2.insets = new Insets(20, 20, 0, 0);
      paramsPanel.add(new JLabel(WorkflowStringBank.Command.getI18n() + ":"),
            gbc2);
      GridBagConstraints gbc2a = new GridBagConstraints();
      gbc2a.fill = GridBagConstraints.HORIZONTAL;
      gbc2a.gridwidth = GridBagConstraints.REMAINDER;
      gbc2a.insets = new Insets(20, 10, 0, 20);
      gbc2a.weightx = 1.0;
      paramsPanel.add(commandTextField, gbc2a);
      GridBagConstraints gbc3 = new GridBagConstraints();
      gbc3.anchor = GridBagConstraints.WEST;
      gbc3.insets = new Insets(20, 20, 0, 0);
      paramsPanel.add(new JLabel(WorkflowStringBank.Arguments.getI18n() + ":"),
            gbc3);
      GridBagConstraints gbc3a = new GridBagConstraints();
      gbc3a.fill = GridBagConstraints.HORIZONTAL;
      gbc3a.gridwidth = GridBagConstraints.REMAINDER;
      gbc3a.insets = new Insets(20, 10, 0, 20);
      gbc3a.weightx = 1.0;
      paramsPanel.add(argumentsTextField, gbc3a);
      GridBagConstraints gbc8 = new GridBagConstraints();
      gbc8.anchor = GridBagConstraints.WEST;
      gbc8.insets = new Insets(20, 20, 0, 0);
      paramsPanel.add(new JLabel(
            WorkflowStringBank.Host_Optional.getI18n() + ":"), gbc8);
      GridBagConstraints gbc8a = new GridBagConstraints();
      gbc8a.fill = GridBagConstraints.HORIZONTAL;
      gbc8a.gridwidth = GridBagConstraints.REMAINDER;
      gbc8a.insets = new Insets(20, 10, 0, 20);
      gbc8a.weightx = 1.0;
      paramsPanel.add(hostComboBox, gbc8a);
      // Full-width separator that starts the optional impersonation section holding user and
      // password.
      JXTitledSeparator sepPanel = new JXTitledSeparator(
            WorkflowStringBank.Impersonation_Optional.getI18n());
      GridBagConstraints gbc4 = new GridBagConstraints();
      gbc4.fill = GridBagConstraints.HORIZONTAL;
      gbc4.gridwidth = GridBagConstraints.REMAINDER;
      gbc4.insets = new Insets(20, 10, 0, 20);
      gbc4.weightx = 1.0;
      paramsPanel.add(sepPanel, gbc4);
      GridBagConstraints gbc5 = new GridBagConstraints();
      gbc5.anchor = GridBagConstraints.WEST;
      gbc5.insets = new Insets(20, 20, 0, 0);
      paramsPanel.add(new JLabel(WorkflowStringBank.Username.getI18n() + ":"),
            gbc5);
      GridBagConstraints gbc5a = new GridBagConstraints();
      gbc5a.fill = GridBagConstraints.HORIZONTAL;
      gbc5a.gridwidth = GridBagConstraints.REMAINDER;
      gbc5a.insets = new Insets(20, 10, 0, 20);
      gbc5a.weightx = 1.0;
      paramsPanel.add(userTextField, gbc5a);
      GridBagConstraints gbc6 = new GridBagConstraints();
      gbc6.anchor = GridBagConstraints.WEST;
      gbc6.insets = new Insets(20, 20, 0, 0);
      paramsPanel.add(new JLabel(WorkflowStringBank.Password.getI18n() + ":"),
            gbc6);
      GridBagConstraints gbc7 = new GridBagConstraints();
      gbc7.fill = GridBagConstraints.HORIZONTAL;
      gbc7.gridwidth = GridBagConstraints.REMAINDER;
      gbc7.insets = new Insets(20, 10, 0, 20);
      gbc7.weightx = 1.0;
      paramsPanel.add(passwordTextField, gbc7);
      // Filler with weighty 1.0 absorbs the spare vertical space, keeping the rows packed at the
      // top.
      JSLabel fillPanel = new JSLabel(" ");
      GridBagConstraints gbc9 = new GridBagConstraints();
      gbc9.gridwidth = GridBagConstraints.REMAINDER;
      gbc9.weightx = 1.0;
      gbc9.weighty = 1.0;
      gbc9.fill = GridBagConstraints.BOTH;
      gbc9.insets = new Insets(1, 1, 1, 1);
      paramsPanel.add(fillPanel, gbc9);
      add(linkPanel, BorderLayout.NORTH);
      add(paramsPanel, BorderLayout.CENTER);
   }

   /**
    * Reads the current field text directly with no trimming or validation, so empty fields become
    * empty strings in the definition.
    */
   public CustomRemoteCommandDefinition getDefinition()
   {
      CustomRemoteCommandDefinition def = new CustomRemoteCommandDefinition();
      def.setStartUpPath(startUpPathField.getText());
      def.setCommand(commandTextField.getText());
      def.setArguments(argumentsTextField.getText());
      // String.valueOf gives the text "null" when the combo has no selected item.
      def.setHost(String.valueOf(hostComboBox.getSelectedItem()));
      def.setUser(userTextField.getText());
      def.setPassword(passwordTextField.getText());
      return def;
   }

}
