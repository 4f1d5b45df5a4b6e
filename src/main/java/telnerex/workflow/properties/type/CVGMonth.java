/*
 * Property type for XML Schema gMonth. It keeps CVDateTime's parsing, validation and editors
 * unchanged, and overrides only the QName, the copy and the generic flag, which it turns off.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.namespace.QName;

public class CVGMonth extends CVDateTime {

    public CVGMonth(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVGMonth(getContext());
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
        return new QName("http://www.w3.org/2001/XMLSchema", "gMonth");
    }
}
