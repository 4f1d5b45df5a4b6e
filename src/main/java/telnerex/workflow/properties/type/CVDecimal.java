/*
 * Property type for XML Schema decimal: text is valid when BigDecimal accepts it, while the Java
 * type reported is Double.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

public class CVDecimal extends CVType {

    public CVDecimal(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVDecimal(getContext());
    }

    @Override
    public boolean valid(String value) {
        try {
            // BigDecimal accepts forms such as "-1.5e3" but rejects surrounding spaces; a null
            // value throws NullPointerException, which this catch does not take.
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Decimal.getI18n();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Double.class;
    }

    /**
     * Not marked generic, unlike the double and float types.
     */
    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName("http://www.w3.org/2001/XMLSchema", "decimal");
    }
}
