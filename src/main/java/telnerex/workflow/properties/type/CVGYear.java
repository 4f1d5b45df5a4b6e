/*
 * Property type for XML Schema gYear. It reuses CVDateTime's parsing, validation and date editors
 * as they are, and overrides only the QName, the copy and the generic flag, which is false.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;

import javax.xml.namespace.QName;

public class CVGYear extends CVDateTime {

    public CVGYear(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVGYear(getContext());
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
        return new QName("http://www.w3.org/2001/XMLSchema", "gYear");
    }
}
