/*
 * Property type for XML Schema int: text is valid when Integer parsing accepts it, and Integer is
 * the Java type.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.namespace.QName;

public class CVInt extends CVType {

    public CVInt(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVInt(getContext());
    }

    @Override
    public boolean valid(String value) {
        try {
            // The value must fit in 32 bits, with no spaces and no decimal point. "2147483647"
            // passes, while "2147483648", " 5" and "1.0" fail; null also fails, because Integer
            // parsing throws NumberFormatException for it.
            new Integer(value);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Integer.getI18n();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Integer.class;
    }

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
        return new QName("http://www.w3.org/2001/XMLSchema", "int");
    }
}
