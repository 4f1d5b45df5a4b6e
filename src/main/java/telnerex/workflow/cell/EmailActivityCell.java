/*
 * A step cell for an email activity that opts out of auto-assign.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;

public class EmailActivityCell extends StepCell{	
	public EmailActivityCell(Activity service) {
		super(service);
	}
	@Override
	public boolean allowAutoAssign() {
		return false;
	}
}
