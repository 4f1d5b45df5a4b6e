/*
 * Popup choice that shows the localized edit-popup label as its text.
 */
package telnerex.workflow.properties.comp;

import telnerex.workflow.WorkflowStringBank;

public class EditorPopupValue implements PopupValue {
	
	@Override
	public String toString(){
		return WorkflowStringBank.EditPopup.getI18n() ;
	}
}
