/*
 * Property type for XML Schema gDay. It reuses all the date-time parsing, validation and editing
 * from CVDateTime, and changes only its QName, its copy and the generic flag, which is false here.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.namespace.QName;

public class CVGDay extends CVDateTime {

    public CVGDay(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVGDay(getContext());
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
        return new QName("http://www.w3.org/2001/XMLSchema", "gDay");
    }
}
