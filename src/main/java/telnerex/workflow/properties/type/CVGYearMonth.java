/*
 * Property type for XML Schema gYearMonth. It shares all of CVDateTime's value conversion and
 * editing, and changes only its QName, its copy and the generic flag, turned off here.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.namespace.QName;

public class CVGYearMonth extends CVDateTime {

    public CVGYearMonth(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVGYearMonth(getContext());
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
        return new QName("http://www.w3.org/2001/XMLSchema", "gYearMonth");
    }
}
