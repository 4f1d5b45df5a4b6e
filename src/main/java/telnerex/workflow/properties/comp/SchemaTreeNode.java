/*
 * Builds a Swing tree that mirrors an XMLSchema hierarchy, where each node can be dragged or
 * copied as an xpath expression. The build factories create the root node, and createChildren then
 * recurses through the schema, wrapping each child schema in its own node and adding it in the
 * schema's child order. Each node finds its xpath by walking up its parent links and prefixing
 * attribute names with "@". getExpression wraps that path as "xpath:{...}". As a Transferable, a
 * node hands over either that expression string or itself, and toXml writes out the subtree using
 * values set through setValue.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.type.CVType;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * SchemaTree Node to wrap the XMLSchema.
 */
public class SchemaTreeNode extends DefaultMutableTreeNode implements ExpressionValue, Transferable, Comparable<SchemaTreeNode> {
  /**
   * Flavor under which a node hands over itself rather than text; getTransferData and
   * isDataFlavorSupported compare flavors with ==, so only this exact instance or the string
   * flavor constant matches.
   */
  public static DataFlavor EXPRESSION_DATA_FLAVOR = new DataFlavor(ExpressionValue.class, "ExpressionValue");
  /**
   * Returned directly by getTransferDataFlavors, string first and node second, so every caller
   * shares this one array.
   */
  private static DataFlavor DATA_FLAVORS[] = { DataFlavor.stringFlavor, EXPRESSION_DATA_FLAVOR };
  private final String name;
  /**
   * Text shown by toString and so by a JTree, while name stays the bare element name used in xpath
   * and XML output.
   */
  private String displayName;
  private String value;
  private Icon icon;
  private XMLSchema schema;
  /**
   * Set only when the constructor receives a schema; while null, getTypeName falls back to the
   * schema's class name.
   */
  private CVType propertyType;

  public static SchemaTreeNode build(String name, XMLSchema schema) {
    return build(name, null, schema, null);
  }

  public static SchemaTreeNode build(String name, String displayPrefix, XMLSchema schema) {
    return build(name, displayPrefix, schema, null);
  }

  /**
   * The constructor fills the fields first, then createChildren adds the whole schema subtree
   * beneath the new node.
   */
  public static SchemaTreeNode build(String name, String displayPrefix, XMLSchema schema, Icon icon) {
    SchemaTreeNode node = new SchemaTreeNode(name, displayPrefix, schema, icon);
    node.createChildren(schema);
    return node;
  }

  /**
   * Node without a schema: getDescription returns "" and getXPath treats it as an element.
   */
  public SchemaTreeNode(String name) {
    this.name = name;
    this.displayName = this.name;
  }

  /**
   * Takes its name from the schema, with no display prefix or icon; it adds no children, which
   * build and createChildren do.
   */
  public SchemaTreeNode(XMLSchema schema) {
    this(schema.getName(), null, schema, null);
  }

  /**
   * Private constructor.
   * @param name
   * @param displayPrefix
   * @param schema
   * @param icon
   */
  private SchemaTreeNode(String name, String displayPrefix, XMLSchema schema, Icon icon) {
    this.name = name;
    // Example: prefix "Input" and name "job" give the display text "Input (job)".
    if (displayPrefix == null) {
      this.displayName = this.name;
    } else {
      this.displayName = (displayPrefix + " (" + this.name + ")");
    }
    this.schema = schema;
    this.icon = icon;
    if (schema != null) {
      this.propertyType = CVType.getPropertyType(schema);
    }
  }

  private void createChildren(XMLSchema schema) {
    // A null schema or one with no children leaves this node a leaf; the raw list cast lets the
    // loop read elements as XMLSchema.
    if ((schema != null) && (schema.getChildren().size() > 0)) {
      for (XMLSchema child : (List<XMLSchema>) (List) schema.getChildren()) {
        SchemaTreeNode node = new SchemaTreeNode(child);
        node.createChildren(child);
        add(node);
      }
    }
  }

  @Override
  public void add(MutableTreeNode newNode) {
    super.add(newNode);
  }

  /**
   * Collects nodes from this one up to the root, then reverses them so the path starts at the root
   * as TreePath needs; root, a, b yields [root, a, b].
   */
  public TreePath getTreePath() {
    java.util.List<TreeNode> path = new ArrayList<>();
    TreeNode treeNode = this;
    while (treeNode != null) {
      path.add(treeNode);
      treeNode = treeNode.getParent();
    }
    Collections.reverse(path);
    return new TreePath(path.toArray());
  }

  private String getXPath() {
    String name;
    if ((schema != null) && (schema.getAttribute())) {
      name = "@" + this.name;
    } else {
      name = this.name;
    }
    if (parent != null) {
      return ((SchemaTreeNode) parent).getXPath() + "/" + name;
    }
    return "/" + name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public String getExpression() {
    // Example: the path "/job/@id" becomes "xpath:{/job/@id}".
    return String.format("xpath:{%s}", getXPath());
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return displayName;
  }

  /**
   * A non-empty value wins over children, so a node with a value writes only its text; node "a"
   * with child "b" valued "1" gives "<a><b>1</b></a>", and a bare node gives "<a></a>".
   */
  public String toXml() {
    String xml = "<" + name + ">";
    if ((value != null) && (value.length() > 0)) {
      xml += value;
    } else if ((children != null) && (children.size() > 0)) {
      for (int i = 0; i < children.size(); i++) {
        SchemaTreeNode child = (SchemaTreeNode) children.get(i);
        xml += child.toXml();
      }
    }
    return xml + "</" + name + ">";
  }

  public Icon getIcon() {
    return icon;
  }

  @Override
  public int compareTo(SchemaTreeNode node) {
    // Ignores case, so "Job" and "job" compare as equal.
    return name.compareToIgnoreCase(node.name);
  }

  @Override
  public XMLSchema getSchema() {
    return schema;
  }

  /**
   * Builds the localized type label, the type name and, if present, the documentation on a new
   * line; without a schema it returns "".
   */
  public String getDescription() {
    if (schema != null) {
      StringBuffer sb = new StringBuffer();
      sb.append(WorkflowStringBank.TYPE_COLON.getI18n());
      sb.append(" ");
      sb.append(getTypeName());
      if (schema.getDocumentation().length() > 0) {
        sb.append("\n");
        sb.append(schema.getDocumentation());
      }
      return sb.toString();
    }
    return "";
  }

  /**
   * Prefers the simple Java class name of the property type, otherwise the schema's class name.
   */
  public String getTypeName() {
    if (propertyType != null) {
      return propertyType.getJavaType().getSimpleName();
    }
    return schema.getClassName();
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    if (flavor == DataFlavor.stringFlavor) {
      return getExpression();
    } else if (flavor == EXPRESSION_DATA_FLAVOR) {
      return this;
    }
    return null;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return DATA_FLAVORS;
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return flavor == DataFlavor.stringFlavor || flavor == EXPRESSION_DATA_FLAVOR ? true : false;
  }
}
