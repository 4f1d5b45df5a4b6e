/*
 * Listener with two callbacks on a SchemaPropertyRow, one also receiving an ExpressionValue.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.workflow.ExpressionValue;

public interface PropertyHandler {

	public void onPropertyLinked(SchemaPropertyRow property, ExpressionValue exp);

	public void onPropertyChanged(SchemaPropertyRow property); 	
}
