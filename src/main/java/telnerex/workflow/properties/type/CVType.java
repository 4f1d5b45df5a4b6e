/*
 * Defines the base of every property type. Each subclass supplies the check for a single string,
 * its Java and XML Schema type names, a copy and its editability flags. The base adds option-aware
 * validation, a default cell editor and renderer, and the lists of input controls. Instances carry
 * only the IContext given at construction, which copy implementations pass to the new instance and
 * which the default editor needs. The type for a given schema is found through getPropertyType.
 */
package telnerex.workflow.properties.type;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InputControlType;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.PropertyPopupEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableCellRenderer;
import javax.xml.namespace.QName;

@SuppressWarnings("unchecked")
public abstract class CVType implements Cloneable, Serializable {

    /**
     * Shared by the default editor and by subclasses through getContext, and fixed for the life of
     * the instance.
     */
    private final IContext context;

    public static CVType getPropertyType(XMLSchema schema) {
        return PropertyTypeMap.getInstance().getCVType(schema);
    }

    public CVType(IContext context) {
        this.context = context;
    }

    public abstract boolean valid(String value);

    public boolean valid(String value, Vector options, String[] newPropertyValue) {
        // The cast binds the call to the List overload, so this Vector version delegates instead
        // of calling itself.
        return valid(value, (List) options, newPropertyValue);
    }

    public boolean valid(String value, List options, String[] newPropertyValue) {
        // first test If the options are not there use the old valid function
        boolean isValidType = false; // Assume every value is invalid
        // Without options, the subclass's single-value rule decides. With options, that rule is
        // skipped and only membership counts, so a positive-integer type with options [-1] accepts
        // "-1".
        if ((options == null) || (options.size() == 0)) {
            isValidType = valid(value);
        } else {
            if (options != null) {
                Iterator optionIter = options.iterator();
                while (optionIter.hasNext()) {
                    // Options are compared by their string form, so an Integer option 2 matches
                    // the value "2".
                    if (value.equals(String.valueOf(optionIter.next()))) {
                        isValidType = true; // one match is enough
                        break;
                    }
                }
            }
            // Extra values count only when options exist: options [1, 2] with extras {"7"} accept
            // "7" but reject "3".
            if (newPropertyValue != null) {
                for (String extraValue : newPropertyValue) {
                    if (value.equals(String.valueOf(extraValue))) {
                        isValidType = true; // one match is enough
                        break;
                    }
                }
            }
        }
        return isValidType;
    }

    public abstract Class getJavaType();

    public abstract QName getType();

    public abstract CVType copy();

    public PropertyPopupEditor getPopupEditor() {
        return null;
    }

    public abstract boolean isGeneric();
    
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Value.getI18n();
    }

    public Object toPropertyValue(JDomNode element) {
        return element.getValue();
    }

    public CVCellEditor getEditor(SchemaPropertyRow parentRow) {
        // Builds the editor model from the schema's options and the row's optionals, using this
        // type's context.
        return new CVDefaultCellEditor(parentRow, parentRow.getSchemaTree(), new CVDefaultCellEditorModel(parentRow.getSchema().getOptions(), parentRow.getOptionals()), context, parentRow.getParentComponent());
    }

    public TableCellRenderer getCellRenderer(SchemaPropertyRow parentRow) {
        // The renderer is keyed on the row's type.
        return new ContextSensitiveCellRenderer(parentRow.getType());
    }

    public Object fromValue(Object value) {
        return value;
    }

    public abstract boolean isEditable();

    public boolean isPossibleValues() {
        return true;
    }

    public InputControlType getDefaultControlType() {
    	return InputControlType.TEXTBOX;
    }

	/**
	 * Offers choice controls only when options exist. Otherwise a text box comes first, followed
	 * by the same choice controls. Each call returns a fresh array.
	 */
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
		                        InputControlType.DROPDOWN,
		                        InputControlType.RADIOBUTTON,
		                        InputControlType.CHECKBOX,
		                        InputControlType.LISTBOX,
		    };
		}
	}

	public abstract boolean isExternal() ;

	public List<String> getOverrideOptions() {
		return null;
	}

	public boolean isAllowDefaultValue() {
		return true;
	}

	public boolean isTypeOptions() {
		return false;
	}

	public IContext getContext() {
		return context;
	}
    
}
