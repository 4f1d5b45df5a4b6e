/*
 * Property type for XML Schema float: text is valid when Float parsing accepts it, and Float is
 * the Java type.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.namespace.QName;

public class CVFloat extends CVType {

    public CVFloat(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVFloat(getContext());
    }

    @Override
    public boolean valid(String value) {
        try {
            // Float parsing accepts the same forms as Double, so "NaN" passes, and "1e40" is out
            // of float range and becomes Infinity rather than failing. A null value throws
            // NullPointerException, which escapes this catch.
            new Float(value);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Float.getI18n();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Float.class;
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
        return new QName("http://www.w3.org/2001/XMLSchema", "float");
    }
}
