/*
 * Describes a workflow property whose value is a client entity. The editor lists every client from
 * ClientsUtil, each wrapped in a ClientEntityWrapper. fromValue turns a chosen wrapper or a typed
 * name into an XML node, and toPropertyValue turns such a node back into text.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.ClientEntityWrapper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

public class ClientEntityType extends CVEntityType {
  public ClientEntityType(IContext context) {
    super(context);
  }

  @Override
  public CVType copy() {
    return new ClientEntityType(getContext());
  }

  @Override
  public boolean valid(String value) {
    return true;
  }

  @Override
  public String getInvalidMessage() {
    return WorkflowStringBank.InvalidClient.getI18n();
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public Class getJavaType() {
    return ClientEntity.class;
  }

  @Override
  public boolean isGeneric() {
    return false;
  }

  @Override
  public QName getType() {
    return new QName(ClientEntity.class.getPackage().getName(), ClientEntity.class.getSimpleName());
  }

  @Override
  public CVCellEditor getEditor(SchemaPropertyRow row) {

    Vector o = new Vector();
    // The client list is fetched on every call, so the choices match the clients known when the
    // editor is created.
    Vector clientEntities = telnerex.bizdata.ClientsUtil.getInstance(this.getContext()).
        getAllClientEntities(0);
    Iterator iter = clientEntities.iterator();
    while (iter.hasNext()) {
      ClientEntity ce = (ClientEntity)iter.next();
      o.addElement(new ClientEntityWrapper(ce));
    }
    CVDefaultCellEditor cce = new CVDefaultCellEditor(row, row.getSchemaTree(),
        new CVDefaultCellEditorModel(o, row.getOptionals()), this.getContext(),
        row.getParentComponent());
    return cce;
  }

  @Override
  public Object toPropertyValue(JDomNode childNode) {
    return ClientEntityWrapper.parse(childNode).toString();
  }

  public Object fromValue(Object value) {
    // The whole string must match, ignoring case. It needs a prefix such as xpath:, js: or a lone
    // brace, then a brace, any text including newlines, and one of the listed closing forms. So
    // "xpath:{/a/b}" and "{{var}}" are returned as text, while "server1" is wrapped.
    if (String.valueOf(value).matches(
        "(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) {
      return String.valueOf(value);
    }

    ClientEntityWrapper ceWrapper = null;
    if (value instanceof ClientEntityWrapper) {
      ceWrapper = (ClientEntityWrapper)value;
    }
    else {
      // Any other value becomes a client with only its name set, including null, which
      // String.valueOf renders as "null".
      ClientEntity ce = null;
      ce = new ClientEntity();
      ce.setClientName(String.valueOf(value));
      ceWrapper = new ClientEntityWrapper(ce);
    }
    return ceWrapper.toNode();
  }

}
