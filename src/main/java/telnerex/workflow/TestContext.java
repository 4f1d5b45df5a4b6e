/*
 * An IContext that always reports commcell ID 2 and can be serialized.
 */
package telnerex.workflow;

import telnerex.cte.component.dock.IContext;

import java.io.Serializable;

public class TestContext implements IContext,Serializable {
    /**
     * @return The commcell ID.
     */
    public int getCommCellId() {
        return 2;
    }
}
