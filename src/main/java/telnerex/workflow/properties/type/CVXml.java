/*
 * Describes a workflow property type for XML values. Its schema type name is built from the XML
 * class's package and simple name. By default it is edited in a multi-line control, but a single
 * text box is also offered.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.namespace.QName;

import workflow.types.XML;

public class CVXml extends CVType {
  public CVXml(IContext context) {
    super(context);
  }


  public CVType copy() {
    return new CVXml(getContext());
  }

  public boolean valid(String value) {
    // Every string is accepted, so this check never rejects input.
    return true;
  }

  public String getInvalidMessage() {
    return WorkflowStringBank.Invalid_Xml.getI18n();
  }

  public boolean isEditable() {
    return true;
  }

  public Class getJavaType() {
    return XML.class;
  }

  public boolean isGeneric() {
    return true;
  }

  public boolean isExternal() {
    return false;
  }

  public QName getType() {
    return new QName(XML.class.getPackage().getName(), XML.class.getSimpleName());
  }

  public boolean isPossibleValues() {
    return false;
  }

  public InputControlType getDefaultControlType() {
    return InputControlType.MULTILINE;
  }

  public InputControlType[] getControlTypes(boolean containsVariables) {
    // The same two controls are offered whether or not the value contains variables.
    return new InputControlType[] {InputControlType.TEXTBOX, InputControlType.MULTILINE};
  }
}
