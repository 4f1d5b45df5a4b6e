/*
 * Property type for XML Schema double: text is valid when Double parsing accepts it, and Double is
 * the Java type.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.namespace.QName;

public class CVDouble extends CVType {

    public CVDouble(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVDouble(getContext());
    }

    @Override
    public boolean valid(String value) {
        try {
            // Double parsing trims whitespace and accepts "NaN", "Infinity", a trailing d or f,
            // and hex forms such as "0x1p3" (8.0), so all of these count as valid. A null value
            // throws NullPointerException, which escapes this catch.
            new Double(value);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Double.getI18n();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Double.class;
    }

    @Override
    public boolean isGeneric() {
        return true;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName("http://www.w3.org/2001/XMLSchema", "double");
    }
}
