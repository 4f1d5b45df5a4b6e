/*
 * Describes a workflow property whose value is a CommCell. The CommCell list comes from the
 * WorkflowsNode instance for the current context and drives both validation and the editor's
 * choices. fromValue wraps a chosen CommCellEntityWrapper, or a name typed as text, into an XML
 * node. toPropertyValue parses such a node back into its text form.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.CommCellEntity;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.CommCellEntityWrapper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class CommCellEntityType extends CVEntityType {

  public CommCellEntityType(IContext context) {
    super(context);
  }

  @Override
  public CVType copy() {
    return new CommCellEntityType(this.getContext());
  }

  @Override
  public boolean valid(String value) {
    // CommCells are matched by name, ignoring case; no id or other field is compared. An empty
    // list gives false.
    List<CommCellEntity> commcellentities = WorkflowsNode.getInstance(this.getContext()).
        getCommCells();
    Iterator<CommCellEntity> iter = commcellentities.iterator();
    while (iter.hasNext()) {
      CommCellEntity commcellentity = iter.next();
      if (commcellentity.getCommCellName().equalsIgnoreCase(value)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getInvalidMessage() {
    return WorkflowStringBank.Invalid_Value.getI18n();
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public Class getJavaType() {
    return CommCellEntity.class;
  }

  @Override
  public boolean isGeneric() {
    return false;
  }

  @Override
  public QName getType() {
    return new QName(CommCellEntity.class.getPackage().getName(),
                     CommCellEntity.class.getSimpleName());
  }

  @Override
  public CVCellEditor getEditor(SchemaPropertyRow row) {
    Vector o = new Vector();
    List<CommCellEntity> commcellentities = WorkflowsNode.getInstance(this.getContext()).
        getCommCells();
    Iterator<CommCellEntity> iter = commcellentities.iterator();
    while (iter.hasNext()) {
      CommCellEntity commcellentity = iter.next();
      // Entities are wrapped exactly as returned, keeping the list order.
      CommCellEntityWrapper cc = new CommCellEntityWrapper(commcellentity);
      o.addElement(cc);
    }
    CVDefaultCellEditor cce = new CVDefaultCellEditor(row, row.getSchemaTree(),
        new CVDefaultCellEditorModel(o, row.getOptionals()),
        this.getContext(), row.getParentComponent());
    return cce;
  }

  @Override
  public Object toPropertyValue(JDomNode childNode) {
    return CommCellEntityWrapper.parse(childNode).toString();
  }

  @Override
  public Object fromValue(Object value) {
    // A value is returned as plain text instead of being wrapped when the whole value matches a
    // brace-delimited expression, ignoring case. The expression may have a prefix such as java: or
    // csdb:, as in "java:{x}" or "{{name}}".
    if (String.valueOf(value).matches(
        "(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) {
      return String.valueOf(value);
    }

    CommCellEntityWrapper commcentityWrapper = null;
    if (value instanceof CommCellEntityWrapper) {
      commcentityWrapper = (CommCellEntityWrapper)value;
    }
    else {
      // Any other value that is not a wrapper, including a number or null rendered as text,
      // becomes an entity with only its name set.
      CommCellEntity commcentity = null;
      commcentity = new CommCellEntity();
      commcentity.setCommCellName(String.valueOf(value));
      commcentityWrapper = new CommCellEntityWrapper(commcentity);
    }
    return commcentityWrapper.toNode();
  }

}
