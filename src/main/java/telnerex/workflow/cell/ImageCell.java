/*
 * An abstract step cell whose style is a label with an image named by the activity's class name.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;

public abstract class ImageCell extends StepCell {
	public static final String IMAGE_CELL_STYLE = "image;image=%s";
	
	public ImageCell(Activity service) {
		
		super(service,String.format("label;image=%s",service.getClassName()));
	}

}
