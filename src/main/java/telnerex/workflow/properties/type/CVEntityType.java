/*
 * Abstract base for entity property types: subclasses inherit a dropdown as the default and only
 * control, whatever the possible-values flag, and are marked external.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InputControlType;

public abstract class CVEntityType extends CVType {


    public CVEntityType(IContext context) {
        super(context);
    }

    @Override
    public InputControlType[] getControlTypes(boolean allowPossibleValues) {
        return new InputControlType[]{InputControlType.DROPDOWN};
    }

    @Override
    public InputControlType getDefaultControlType() {
        return InputControlType.DROPDOWN;
    }

    @Override
    public boolean isExternal() {
        return true;
    }
}
