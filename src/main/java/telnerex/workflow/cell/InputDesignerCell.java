/*
 * A process block cell that only passes its activity to ProcessBlockCell.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;

public class InputDesignerCell extends ProcessBlockCell {	

	public InputDesignerCell(Activity service) {
		super(service);
	}

}
