/*
 * A process block cell that adds nothing to its superclass beyond the activity constructor.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;

public class WizardInputCell extends ProcessBlockCell{
	public WizardInputCell(Activity activity){
		super(activity);
	}
}
