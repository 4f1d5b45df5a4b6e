package telnerex.workflow.properties.comp;

import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.namespace.QName;

/**
 * Dialog to select the Java based Types.
 */
public class TypeSelectorDialog extends PDialog implements PropertyPopupEditor {
  /**
   * Its text is read again on each refreshTree call, so the filter applies to every rebuild.
   */
  private final JTextField searchField = new JTextField();
  private final JTree schemaTree;
  private final CVTreeNode rootNode;
  /**
   * Set only by a click on a node that carries a value; null after a click elsewhere or a cancel.
   */
  private CVTreeNode selectedNode = null;
  private boolean okClicked = false;

  public TypeSelectorDialog(IContext context, Component jp) {
    this(context, jp, true);
  }
  
  public TypeSelectorDialog(IContext context, Component jp,
      boolean disableOnSelection) {
    super(context);
    // Pressing Enter runs the same search as the search button; the other two key callbacks do
    // nothing.
    searchField.addKeyListener(new KeyListener() {
      @Override
      public void keyTyped(KeyEvent event) {
      }

      @Override
      public void keyReleased(KeyEvent event) {
      }

      @Override
      public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
          performSearch();
        }
      }
    });
    JPanel top = new JPanel(new GridBagLayout());

    WorkflowAction collapseAction = new WorkflowAction(
        WorkflowStringBank.Collapse.getI18n(),
        WorkflowStringBank.Collapse.getI18n(), "jgraphx/collapse.gif") {
      public void actionPerformed(ActionEvent ae) {
        // Counts down so collapsing a row cannot shift the indexes of rows still to visit; it
        // stops above row 0, so the root stays expanded.
        for (int i = schemaTree.getRowCount() - 1; i > 0; --i) {
          schemaTree.collapseRow(i);
        }
      }
    };

    WorkflowAction expandAction = new WorkflowAction(
        WorkflowStringBank.Expand.getI18n(),
        WorkflowStringBank.Expand.getI18n(), "jgraphx/expand.gif") {
      public void actionPerformed(ActionEvent ae) {
        // getRowCount is read again on each pass, so rows revealed by an expansion are also
        // visited and the whole tree opens.
        for (int i = 0; i < schemaTree.getRowCount(); i++) {
          schemaTree.expandRow(i);
        }
      }
    };

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(2, 10, 2, 0);
    gbc.gridy = 0;
    top.add(new JLabel(WorkflowStringBank.Search.getI18n()), gbc);

    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(2, 2, 2, 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.gridy = 0;
    top.add(searchField, gbc);

    // searchAction and clearAction are field initializers, which run before this constructor body,
    // so both are already set here; the four buttons share gridy 0 and sit in one row after the
    // field.
    JButton favButton = new JButton(WorkflowAction.bind(
        TypeSelectorDialog.this, WorkflowStringBank.Search.getI18n(),
        WorkflowStringBank.Search.getI18n(), searchAction,
        "jgraphx/search.gif"));
    favButton.setHideActionText(true);
    favButton.setPreferredSize(new Dimension(20, 20));
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(2, 2, 2, 0);
    gbc.gridy = 0;
    top.add(favButton, gbc);
    
    favButton = new JButton(WorkflowAction.bind(TypeSelectorDialog.this,
        WorkflowStringBank.Clear.getI18n(),
        WorkflowStringBank.Clear.getI18n(), clearAction, "jgraphx/reset.png"));
    favButton.setHideActionText(true);
    favButton.setPreferredSize(new Dimension(20, 20));
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(2, 2, 2, 0);
    gbc.gridy = 0;
    top.add(favButton, gbc);

    favButton = new JButton(collapseAction);
    favButton.setHideActionText(true);
    favButton.setPreferredSize(new Dimension(20, 20));
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(2, 2, 2, 0);
    gbc.gridy = 0;
    top.add(favButton, gbc);

    favButton = new JButton(expandAction);
    favButton.setHideActionText(true);
    favButton.setPreferredSize(new Dimension(20, 20));
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.EAST;
    // The right inset of 10 on the last button matches the label's left inset of 10.
    gbc.insets = new Insets(2, 2, 2, 10);
    gbc.gridy = 0;
    top.add(favButton, gbc);

    // The root is never replaced; refreshTree only clears and refills its children.
    rootNode = new CVTreeNode(WorkflowStringBank.Types.getI18n(),
        ImageManager.getInstance().getIcon("jgraphx/source_folder.png"));
    schemaTree = new JTree(rootNode);
    schemaTree.setCellRenderer(new CVTreeRenderer());
    schemaTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent event) {
        TreePath path = schemaTree.getPathForLocation(event.getX(),
            event.getY());
        if (path != null) {
          CVTreeNode node = (CVTreeNode) path.getLastPathComponent();
          if (node.getValue() != null) {
            selectedNode = node;
            okButton.setEnabled(true);
          } else {
            okButton.setEnabled(false);
            selectedNode = null;
          }
        } else {
          selectedNode = null;
          okButton.setEnabled(false);
        }
      }
    });
    add(top, BorderLayout.NORTH);
    add(new JScrollPane(schemaTree), BorderLayout.CENTER);
    setSize(new Dimension(400, 400));
    setTitle(WorkflowStringBank.SelectType.getI18n());
    setLocationRelativeTo(SwingUtilities.getRoot(jp));
    // OK stays disabled until a node with a value is clicked.
    this.okButton.setEnabled(false);
    // Fills the tree with every type, since the search field is still empty.
    refreshTree();
  }

  @Override
  public void windowOpened(WindowEvent event) {
    super.windowOpened(event);
    // Puts the cursor in the search field once the window opens, so the user can type and press
    // Enter straight away.
    searchField.requestFocusInWindow();
  }

  private final Action searchAction = new AbstractAction() {
    public void actionPerformed(ActionEvent ae) {
      performSearch();
    }
  };

  /**
   * Rebuilds with the current filter, then expands rows with the same growing loop as the expand
   * action, so all matches are visible.
   */
  private void performSearch() {
    refreshTree();
    for (int i = 0; i < schemaTree.getRowCount(); i++) {
      schemaTree.expandRow(i);
    }
  }

  private final Action clearAction = new AbstractAction() {
    public void actionPerformed(ActionEvent ae) {
      // The text is cleared before the rebuild, so every type comes back, left unexpanded.
      searchField.setText("");
      refreshTree();
    }
  };
  
  /**
   * Clears the root, then re-adds each type whose lowercased name contains the trimmed lowercased
   * search text; "map" matches "HashMap". A new model over the same root makes the JTree reload
   * the rebuilt structure.
   */
  private void refreshTree() {
    rootNode.removeAllChildren();
    List<XMLSchemaWrapper> types = PropertyTypeMap.getInstance().getAllTypes();
    for (XMLSchemaWrapper wrapper : types) {
      String search = searchField.getText().toLowerCase().trim();
      if (search.length() == 0
          || wrapper.getSchema().getName().toLowerCase()
              .indexOf(search) > -1) {
        // QName.valueOf reads the namespace from "{uri}local" text, so "{java.util}List" files the
        // type under the namespace "java.util".
        CVTreeNode node = getNamespaceNode(QName.valueOf(
            wrapper.getSchema().getType()).getNamespaceURI());
        node.add(new CVTreeNode(wrapper.getSchema()
            .getName(), wrapper, ImageManager.getInstance()
                .getIcon("jgraphx/java_class.gif")));
      }
    }
    schemaTree.setModel(new DefaultTreeModel(rootNode));
  }

  /**
   * "java.util" becomes root, then java, then util; each level is created on first use and found
   * again later through getChild, so types that share a namespace share its nodes.
   */
  private CVTreeNode getNamespaceNode(String namespace) {
    if (!namespace.startsWith("http://")) {
      String names[] = namespace.split("\\.");
      CVTreeNode parent = rootNode;
      for (String ns : names) {
        CVTreeNode node = parent.getChild(ns);
        if (node == null) {
          node = new CVTreeNode(ns, ImageManager.getInstance().getIcon(
              "jgraphx/package.gif"));
          parent.add(node);
        }
        parent = node;
      }
      return parent;
    } else {
      CVTreeNode node = rootNode.getChild(namespace);
      if (node == null) {
        node = new CVTreeNode(namespace, ImageManager.getInstance().getIcon(
            "jgraphx/webservice.png"));
        this.rootNode.add(node);
      }
      return node;
    }
  }

  @Override
  public void okButtonActionPerformed(ActionEvent actionEvent) {
    this.okClicked = true;
    super.okButtonActionPerformed(actionEvent);
  }

  @Override
  public boolean isOkClicked() {
    return this.okClicked;
  }

  @Override
  public void cancelButtonActionPerformed(ActionEvent actionEvent) {
    // Clearing the selection before closing makes getValue return null after a cancel.
    selectedNode = null;
    super.cancelButtonActionPerformed(actionEvent);
  }

  public CVTreeNode getSelectedNode() {
    return selectedNode;
  }

  @Override
  public Object getValue() {
    if (selectedNode != null) {
      // Returns the node's value, which for type leaves is the XMLSchemaWrapper added by
      // refreshTree.
      return getSelectedNode().getValue();
    }
    return null;
  }
}
