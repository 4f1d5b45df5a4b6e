/*
 * Object that displays as the localized null-value text from WorkflowStringBank.
 */
package telnerex.workflow.properties.comp;

import telnerex.workflow.WorkflowStringBank;

public class NullValue {

	public NullValue() {
	}
	
	@Override
	public String toString() {
		return WorkflowStringBank.NULL_VALUE.getI18n();
	}
}
