/*
 * Property type for XML Schema gMonthDay. It inherits every date-time conversion and editor from
 * CVDateTime, and differs only in its QName, its copy and a generic flag set to false.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.namespace.QName;

public class CVGMonthDay extends CVDateTime {

    public CVGMonthDay(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVGMonthDay(getContext());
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
        return new QName("http://www.w3.org/2001/XMLSchema", "gMonthDay");
    }
}
