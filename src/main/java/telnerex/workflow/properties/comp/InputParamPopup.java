/*
 * Marker value whose only behavior is its localized display text, used as the popup entry in type
 * combos.
 */
package telnerex.workflow.properties.comp;

import telnerex.workflow.WorkflowStringBank;

/**
 * Input parameters popup
 *
 */
public class InputParamPopup implements PopupValue {
    /**
     *
     * @return display String
     */
    public String toString(){
        return WorkflowStringBank.PropertyCreationPopup.getI18n();
    }
    
}
