/*
 * Describes a property whose value is itself a workflow type. Validation accepts anything. Editing
 * goes through a type-selector model or popup dialog, and fromValue turns a chosen schema into its
 * class name. Its QName lies in a "workflow.types" namespace rather than the XML Schema one.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.PropertyPopupEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.TypeSelectorDialog;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.TypeSelectorModel;

import javax.xml.namespace.QName;

public class CVTypeSelectorType extends CVType {
    public CVTypeSelectorType(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVTypeSelectorType(getContext());
    }

	@Override
	public boolean valid(String value) {
		return true;
	}

	@Override
	public PropertyPopupEditor getPopupEditor() {
		return new TypeSelectorDialog(getContext(), null);
	}

	@Override
	public String getInvalidMessage() {
        return WorkflowStringBank.InvalidType.getI18n();
    }

	@Override
    public boolean isEditable() {
        return true;
    }

	@Override
    public Class getJavaType() {
        return Object.class;
    }

	@Override
    public boolean isGeneric() {
        return false;
    }

	@Override
    public QName getType() {
        return new QName("workflow.types", "WorkflowType");
    }
	
	@Override
	public CVCellEditor getEditor(SchemaPropertyRow parentRow) {
		// A new model is built for each editor from the context alone, so the schema's options are
		// not consulted here.
		TypeSelectorModel saModel = new TypeSelectorModel(getContext());
        return new CVDefaultCellEditor(parentRow, parentRow.getSchemaTree(), saModel, getContext(), parentRow.getParentComponent());
	}
	
	@Override
	public Object fromValue(Object value) {
		// An XMLSchema becomes its class name. Anything else goes through String.valueOf, so null
		// becomes the text "null" and a String is returned unchanged.
		if(value instanceof XMLSchema) {
			return ((XMLSchema)value).getClassName();
		}
		else {
			return String.valueOf(value);
		}
	}

	@Override
	public boolean isExternal() {
		return false;
	}

}
