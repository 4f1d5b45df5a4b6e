/*
 * Describes a workflow property type that uses the XML Schema type unsignedShort and holds its
 * value in Java as an Integer. The value is edited as plain text and checked by parsing it as an
 * int.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.namespace.QName;

public class CVUnsignedShort extends CVType {
  public CVUnsignedShort(IContext context) {
    super(context);
  }

  public CVType copy() {
    return new CVUnsignedShort(getContext());
  }

  public boolean valid(String value) {
    // Text that Integer parses is valid when it lies within 0 to 65535, such as "42". Input like
    // "abc", an empty string or null throws NumberFormatException, so the result is false.
    try {
      Integer i = new Integer(value);
      return i >= 0 && i <= 65535;
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  public String getInvalidMessage() {
    return WorkflowStringBank.Invalid_ShortInteger.getI18n();
  }

  public boolean isEditable() {
    return true;
  }

  public Class getJavaType() {
    return Integer.class;
  }

  public boolean isGeneric() {
    return false;
  }

  public boolean isExternal() {
    return false;
  }

  public QName getType() {
    return new QName( "http://www.w3.org/2001/XMLSchema", "unsignedShort");
  }
}
