/*
 * Describes a workflow property whose value is a client group. Validation and the editor both read
 * the groups under the ClientGroupsNode instance for the current context. valid looks for a
 * matching name, and getEditor builds a ClientGroupEntity with id, name and type for each group.
 * fromValue and toPropertyValue convert between the stored XML node and text, and expression
 * values pass through unchanged.
 */
package telnerex.workflow.properties.type;

import telnerex.clientgroup.ClientGroupsNode;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.treenode.CommNetTreeNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.ClientGroupEntityWrapper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Vector;

import javax.xml.namespace.QName;

public class ClientGroupEntityType extends CVEntityType {
  public ClientGroupEntityType(IContext context) {
    super(context);
  }

  @Override
  public CVType copy() {
    return new ClientGroupEntityType(getContext());
  }

  @Override
  public boolean valid(String value) {
    // ClientGroupsNode.instance is looked up again on each pass and on each comparison. Names are
    // compared ignoring case, so "Servers" matches a group named "servers". With no groups the
    // result is false.
    for (int i = 0; i < ClientGroupsNode.instance(this.getContext()).getLogicalChildCount(); i++) {
      if (ClientGroupsNode.instance(this.getContext()).getLogicalChildAt(i).
          getIdNameItem().getName().equalsIgnoreCase(value)) {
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
    return ClientGroupEntity.class;
  }

  @Override
  public boolean isGeneric() {
    return false;
  }

  @Override
  public QName getType() {
    return new QName(ClientGroupEntity.class.getPackage().getName(),
                     ClientGroupEntity.class.getSimpleName());
  }

  @Override
  public CVCellEditor getEditor(SchemaPropertyRow row) {
    Vector o = new Vector();

    for (int i = 0; i < ClientGroupsNode.instance(this.getContext()).getLogicalChildCount(); i++) {
      CommNetTreeNode clientgroupentity = ClientGroupsNode.instance(this.getContext()).
          getLogicalChildAt(i);
      // Each entity gets the tree node's id and name and the CLIENT_GROUP_ENTITY type before it is
      // wrapped for display.
      ClientGroupEntity ce = new ClientGroupEntity();
      ce.setClientGroupId(clientgroupentity.getIdNameItem().getId());
      ce.setClientGroupName(clientgroupentity.getIdNameItem().getName());
      ce.set_type_(EntityType.CLIENT_GROUP_ENTITY);
      o.addElement(new ClientGroupEntityWrapper(ce));
    }
    CVDefaultCellEditor cce = new CVDefaultCellEditor(row, row.getSchemaTree(),
        new CVDefaultCellEditorModel(o, row.getOptionals()),
        this.getContext(), row.getParentComponent());
    return cce;
  }

  @Override
  public Object toPropertyValue(JDomNode childNode) {
    return ClientGroupEntityWrapper.parse(childNode).toString();
  }

  @Override
  public Object fromValue(Object value) {
    // Expression strings such as "xpath:{/a}" or "{{x}}" are kept as text; the pattern must match
    // the full string, ignoring case.
    if (String.valueOf(value).matches(
        "(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) {
      return String.valueOf(value);
    }

    ClientGroupEntityWrapper clientgroupenityWrapper = null;
    if (value instanceof ClientGroupEntityWrapper) {
      clientgroupenityWrapper = (ClientGroupEntityWrapper)value;
    }
    else {
      // A typed name gives an entity with only the name set, with no id or type, unlike the
      // entities the editor builds.
      ClientGroupEntity clientgroupentity = null;
      clientgroupentity = new ClientGroupEntity();
      clientgroupentity.setClientGroupName(String.valueOf(value));
      clientgroupenityWrapper = new ClientGroupEntityWrapper(clientgroupentity);
    }
    return clientgroupenityWrapper.toNode();
  }

}
