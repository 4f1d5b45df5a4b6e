/*
 * Describes a workflow property whose value is a stored credential. Any text is accepted. The
 * editor offers the credentials from the WorkflowsNode instance for the current context as
 * CredentialEntityWrapper choices. fromValue converts a choice or a typed name to an XML node, and
 * toPropertyValue parses such a node back into text.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.CredentialEntityWrapper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class CredentialEntityType extends CVEntityType {
  public CredentialEntityType(IContext context) {
    super(context);
  }

  @Override
  public CredentialEntityType copy() {
    return new CredentialEntityType(this.getContext());
  }

  @Override
  public boolean valid(String value) {
    return true;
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
    return CredentialEntity.class;
  }

  @Override
  public boolean isGeneric() {
    return false;
  }

  @Override
  public QName getType() {
    return new QName(CredentialEntity.class.getPackage().getName(),
                     CredentialEntity.class.getSimpleName());
  }

  @Override
  public CVCellEditor getEditor(SchemaPropertyRow row) {
    Vector o = new Vector();

    // The credential list is read again each time an editor is created.
    List<CredentialEntity> credentials = WorkflowsNode.getInstance(this.getContext())
        .getCredentials();
    Iterator<CredentialEntity> iter = credentials.iterator();
    while (iter.hasNext()) {
      CredentialEntity credential = iter.next();
      CredentialEntityWrapper ce = new CredentialEntityWrapper(credential);
      o.addElement(ce);
    }
    CVDefaultCellEditor cce = new CVDefaultCellEditor(row, row.getSchemaTree(),
        new CVDefaultCellEditorModel(o, row.getOptionals()),
        this.getContext(), row.getParentComponent());
    return cce;
  }

  @Override
  public Object toPropertyValue(JDomNode childNode) {
    return CredentialEntityWrapper.parse(childNode).toString();
  }

  @Override
  public Object fromValue(Object value) {
    // Expression or variable values, such as "js:{a+b}" or "{{cred}}", must match as a whole
    // string, ignoring case, and are stored as text.
    if (String.valueOf(value).matches(
      "(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) {
      return String.valueOf(value);
    }

    CredentialEntityWrapper credentialWrapper = null;
    if (value instanceof CredentialEntityWrapper) {
      credentialWrapper = (CredentialEntityWrapper)value;
    }
    else {
      // A credential built from typed text has only its name set; null input becomes the name
      // "null".
      CredentialEntity credential = new CredentialEntity();
      credential.setCredentialName(String.valueOf(value));
      credentialWrapper = new CredentialEntityWrapper(credential);
    }
    return credentialWrapper.toNode();
  }

}
