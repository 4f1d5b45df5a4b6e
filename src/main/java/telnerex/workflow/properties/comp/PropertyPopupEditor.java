/*
 * Contract for a positionable popup editor reporting whether OK was clicked and its value.
 */
package telnerex.workflow.properties.comp;

import java.awt.Component;

public interface PropertyPopupEditor  {

	void setVisible(boolean val);
	void setLocationRelativeTo(Component parent);
	boolean isOkClicked();
	
	Object getValue();
}
