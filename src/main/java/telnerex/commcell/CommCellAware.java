package telnerex.commcell;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.TestContext;

/**
 * The CommCell contexts that parts of the console work in when no feature hands them one: the
 * console's default CommCell and the CommCell assigned to the logged-in session. The console
 * talks to one CommCell, so both are the same context, the one the console starts with.
 */
public class CommCellAware {

    public static final IContext DEFAULT = new TestContext();

    public static final IContext ASSIGNED = DEFAULT;

    private CommCellAware() {
    }
}
