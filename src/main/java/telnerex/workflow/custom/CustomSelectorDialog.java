/*
 * Shows a tree of workflow values and lets the user pick an input expression. The static
 * getInputExpression builds the dialog, expands the root's children and shows it, then returns the
 * selected node only if OK was pressed and that node implements ExpressionValue. The tree holds a
 * system branch built from the encoded WorkflowSystem schema and an Inputs branch with one node
 * per child of the given input schema. Input nodes format activity.getInput("name"), wrapped as
 * java:{...}:java when the dialog was created with java set.
 */
package telnerex.workflow.custom;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.workflow.WorkflowSystem;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.dialog.PDialog;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.LocalOutputRenderer;
import telnerex.workflow.properties.comp.SchemaTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CustomSelectorDialog extends PDialog
{

   private final DefaultTreeModel treeModel;

   private final JTree tree;

   /**
    * Read by each input node when it formats its expression.
    */
   private final boolean javaExpression;

   private final SchemaTreeNode rootNode = new SchemaTreeNode("workflow");

   private final DefaultMutableTreeNode inputNode;

   /**
    * Set only by the OK handler, so it stays false when the dialog is closed any other way.
    */
   private boolean okClicked = false;

   /**
    * The %s is replaced by the input's name.
    */
   private static String EXPRESSION = "activity.getInput(\"%s\")";

   public static ExpressionValue getInputExpression(XMLSchema inputSchema,
         IContext context, Component comp, boolean java)
   {
      CustomSelectorDialog dialog = new CustomSelectorDialog(inputSchema,
            context, comp, java);
      dialog.expandAll();
      // okClicked and the selection are read once setVisible has returned.
      dialog.setVisible(true);
      if (dialog.okClicked)
      {
         // System nodes and the Inputs heading do not implement ExpressionValue, so selecting them
         // yields null.
         return (dialog.getSelectedNode() instanceof ExpressionValue) ? (ExpressionValue) dialog
               .getSelectedNode() : null;
      }
      else
      {
         return null;
      }
   }

   private CustomSelectorDialog(XMLSchema inputSchema, IContext context,
         Component comp, boolean java)
   {
      super(context);
      javaExpression = java;
      SchemaTreeNode sysNode = SchemaTreeNode
            .build(
                  "system",
                  SchemaEncoder.encode(new WorkflowSystem()
                        .getElement()));
      rootNode.add(sysNode);
      inputNode = new DefaultMutableTreeNode(
            WorkflowStringBank.Inputs.getI18n());
      rootNode.add(inputNode);
      // A null schema leaves the Inputs branch empty.
      if (inputSchema != null)
      {
         for (XMLSchema p : (List<XMLSchema>) (List) inputSchema.getChildren())
         {
            inputNode.add(new InputMutableTreeNode(p));
         }
      }
      treeModel = new DefaultTreeModel(rootNode);
      tree = new JTree(treeModel);
      tree.setCellRenderer(new LocalOutputRenderer());
      add(new JScrollPane(tree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
      setSize(new Dimension(400, 400));
      setLocationRelativeTo(comp);
   }

   /**
    * Expands only the root's direct children, the system and Inputs branches, one level deep.
    */
   public void expandAll()
   {
      for (int i = 0; i < rootNode.getChildCount(); i++)
      {
         tree.expandPath(new TreePath(treeModel.getPathToRoot(rootNode
               .getChildAt(i))));
      }
   }

   @Override
   public void okButtonActionPerformed(ActionEvent arg0)
   {
      okClicked = true;
      super.okButtonActionPerformed(arg0);
   }

   public DefaultMutableTreeNode getSelectedNode()
   {
      // Null when nothing is selected in the tree.
      if (tree.getSelectionPath() != null)
      {
         return (DefaultMutableTreeNode) tree.getSelectionPath()
               .getLastPathComponent();
      }
      return null;
   }

   /**
    * Inner, not static, so each node reads the enclosing dialog's javaExpression flag.
    */
   private class InputMutableTreeNode extends DefaultMutableTreeNode implements
         ExpressionValue
   {

      private final XMLSchema schema;

      public InputMutableTreeNode(XMLSchema schema)
      {
         super(schema.getName());
         this.schema = schema;
      }

      public String getName()
      {
         return toString();
      }

      @Override
      public XMLSchema getSchema()
      {
         return schema;
      }

      @Override
      public String getExpression()
      {
         // For an input named "order" this gives activity.getInput("order"), or
         // java:{activity.getInput("order")}:java when the dialog was created for Java.
         String expr = String.format(EXPRESSION, toString());
         if (javaExpression)
         {
            return String.format("java:{%s}:java", expr);
         }
         return expr;
      }

   }

}
