/*
 * Property type for encrypted strings. Every value is accepted, editing goes through an encryption
 * editor, and a cell shows masked text unless the value is empty or a placeholder expression. Its
 * QName is built from the package and simple name of the EncryptedString class, not from an XML
 * Schema namespace. Possible values and default values are turned off, and a text box is the only
 * control offered.
 */
package telnerex.workflow.properties.type;

import com.jidesoft.grid.PasswordCellRenderer;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVEncryptionEditor;

import javax.swing.table.TableCellRenderer;
import javax.xml.namespace.QName;

import workflow.types.EncryptedString;

public class CVEncryptedString extends CVType {

    public CVEncryptedString(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVEncryptedString(getContext());
    }

    /**
     * Every value passes, null included, so there is no invalid message to give.
     */
    @Override
    public boolean valid(String value) {
        return true;
    }

    @Override
    public String getInvalidMessage() {
        return null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return EncryptedString.class;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public boolean isExternal() {
        return true;
    }

    @Override
    public QName getType() {
        return new QName(EncryptedString.class.getPackage().getName(),
                EncryptedString.class.getSimpleName());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow prop) {
        return new CVEncryptionEditor();
    }

    @Override
    public TableCellRenderer getCellRenderer(SchemaPropertyRow cell) {

        // Null values use the base renderer.
        if (cell.getValue() == null) {
            return super.getCellRenderer(cell);
        }
        // String.valueOf gives the text form of any value before the checks below; empty text also
        // keeps the base renderer.
        String value = String.valueOf(cell.getValue());

        // placeholder expressions are shown in clear text
        if (value.length() == 0
                || value.matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)")) {
            return super.getCellRenderer(cell);
        }
        // Anything else is masked. For example, "{{name}}" matches the placeholder pattern and
        // stays readable, but "{name}" lacks the second opening brace and is masked.
        return new PasswordCellRenderer();
    }

    /**
     * Neither a possible-values list nor a default value is allowed for this type.
     */
    @Override
    public boolean isPossibleValues() {
        return false;
    }

    @Override
    public boolean isAllowDefaultValue() {
        return false;
    }

    @Override
    public InputControlType getDefaultControlType() {
        return InputControlType.TEXTBOX;
    }

    /**
     * A text box is the only control, whatever the argument.
     */
    @Override
    public InputControlType[] getControlTypes(boolean allowPossibleValues) {
        return new InputControlType[]{InputControlType.TEXTBOX};
    }
}
