/*
 * Describes the XML Schema boolean type, offered as the fixed choices true and false through a
 * combo box editor and a checkbox control. Each instance fills its own choice list in the
 * constructor.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.List;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVBoolean extends CVType
{
     /**
      * The choice list, true then false. The editor model and getOverrideOptions both use this one
      * vector.
      */
     private final Vector<String> options = new Vector<>();

    public CVBoolean(IContext context)
    {
        super(context);
        options.add(Boolean.TRUE.toString());
        options.add(Boolean.FALSE.toString());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow property) {
        // The combo model is built from the fixed options plus the row's optionals.
        return new CVDefaultCellEditor( property, property.getSchemaTree(), new CVDefaultCellEditorModel( options, property.getOptionals()), getContext(), property.getParentComponent());
    }


    @Override
    public CVType copy() {
        return new CVBoolean(getContext());
    }

    @Override
    public boolean valid(String value)
    {
        // Only exact, case-sensitive matches pass: true, 1, false and 0 are accepted, while TRUE
        // or yes fail.
        return value.equals( "true" ) ||
            value.equals("1") ||
            value.equals("false") ||
            value.equals("0");
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Boolean.getI18n();
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Boolean.class;
    }

    @Override
    public boolean isGeneric() {
        return true;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public QName getType()
    {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "boolean");
    }

    @Override
    public InputControlType getDefaultControlType() {
        return InputControlType.CHECKBOX;
    }

    @Override
    public InputControlType[] getControlTypes(boolean includeAll)
    {
        // Checkbox is the only control, whatever the flag.
        return new InputControlType[]{InputControlType.CHECKBOX};
    }

    @Override
    public List<String> getOverrideOptions() {
        // Returns the instance's own vector rather than a copy, so changes made through it alter
        // this instance's choices.
        return options;
    }

    @Override
    public boolean isPossibleValues()
    {
        return false;
    }

    @Override
    public boolean isTypeOptions() {
        return true;
    }
}
