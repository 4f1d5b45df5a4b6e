/*
 * Describes the XML Schema string property type. Every value is accepted, and the control choices
 * differ from the base type by offering a multiline text control.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVString extends CVType {
    public CVString(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVString(getContext());
    }

    /**
     * Accepts every string, null included.
     */
    public boolean valid(String value) {
        return true;
    }

    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Value.getI18n();
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return String.class;
    }

    public boolean isGeneric() {
        return true;
    }

    public boolean isExternal() {
        return false;
    }
    
    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "string");
    }

	@Override
	public InputControlType[] getControlTypes(boolean hasOptions) {
		if(hasOptions) {
		    return new InputControlType[]{
		    					InputControlType.DROPDOWN,
	                            InputControlType.RADIOBUTTON,
	                            InputControlType.CHECKBOX,
	                            InputControlType.LISTBOX,
		    };
		}
		else { 
				return new InputControlType[]{
		    					InputControlType.TEXTBOX,
		    					InputControlType.MULTILINE,
		                        InputControlType.DROPDOWN,
		                        InputControlType.RADIOBUTTON,
		                        InputControlType.CHECKBOX,
		                        InputControlType.LISTBOX,
		    };
		}
	}
}
