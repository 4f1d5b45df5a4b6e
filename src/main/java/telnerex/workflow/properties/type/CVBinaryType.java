/*
 * Describes a binary file value: a Binary with a name and bytes. It is held in the property tree
 * as an element with "name" and "bytes" children, the bytes base64 encoded. Typed text never
 * validates, so content is chosen through a file selector popup or a combo box offering a
 * FileParamPopup entry, and the file picker is the default control. toPropertyValue shows only the
 * file name, while fromValue turns a chosen Binary back into a node. toNode and fromNode write and
 * read that same element layout.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Base64;
import telnerex.msgs.App.InputControlType;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.FileParamPopup;
import telnerex.workflow.properties.comp.FileSelectorDialog;
import telnerex.workflow.properties.comp.PropertyPopupEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;

import javax.swing.DefaultComboBoxModel;
import javax.xml.namespace.QName;

import org.jdom2.Element;

import workflow.types.Binary;

public class CVBinaryType extends CVType
{
    public CVBinaryType(IContext context)
    {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVBinaryType(getContext());
    }

    @Override
    public boolean valid(String value)
    {
        return false;//text values are never valid binary content
    }

    @Override
    public PropertyPopupEditor getPopupEditor()
    {
        return new FileSelectorDialog();
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.InvalidType.getI18n();
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Binary.class;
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
        // The type name is built from the Binary class itself: namespace workflow.types, local
        // part Binary.
        return new QName(Binary.class.getPackage().getName(), Binary.class.getSimpleName());
    }

    @Override
    public boolean isPossibleValues()
    {
        return false;
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        Object[] opts = new Object[1];
        opts[0] = new FileParamPopup();
        return new CVDefaultCellEditor( row, row.getSchemaTree(), new DefaultComboBoxModel<Object>(opts), getContext(), row.getParentComponent());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        // A null node gives null, and so does any node fromNode cannot read; otherwise the display
        // value is just the file name.
        if ( node == null ) {
            return null;
        }

        Binary value = this.fromNode( node );
        return value == null ? null : value.getName();
    }

    @Override
    public Object fromValue(Object value) {
        // Only Binary values are converted; anything else, null included, is returned unchanged.
        if ( value instanceof Binary)    {
            return toNode( (Binary)value );
        } else {
            return value;
        }
    }

    private Binary fromNode( JDomNode node ) {
       // Only an ElementNode with both a "name" and a "bytes" child yields a value; any other
       // node, or a missing child, gives null.
       if ( node instanceof ElementNode )
       {
           ElementNode elementNode = (ElementNode)node;

           Element nameElement = elementNode.getNode().getChild( "name" );
           if (nameElement == null ) {
               return null;
           }

           Element contentElement = elementNode.getNode().getChild( "bytes" );
           if ( contentElement == null ) {
               return null;
           }

           Binary value = new Binary();
           value.setName( nameElement.getText() );
           // The base64 text is decoded back to raw bytes, reversing what toNode wrote.
           value.setBytes( Base64.decode(contentElement.getText().getBytes()) );//content is stored base64 encoded
           return value;
       }
       return null;
    }

    private JDomNode toNode( Binary value )
    {
        // Builds a root element with a name child holding the file name and a bytes child holding
        // the base64 text, the layout fromNode reads back.
        Element root = new Element( "root" );
        Element nameElement = new Element( "name" );
        Element constentElement = new Element( "bytes" );
        root.addContent( nameElement );
        root.addContent( constentElement );
        nameElement.setText( value.getName() );
        constentElement.setText( Base64.encodeToString(value.getBytes()) );
        return new ElementNode(root);
    }

    @Override
    public InputControlType getDefaultControlType()
    {
        return InputControlType.FILE_PICKER;
    }

    @Override
    public InputControlType[] getControlTypes(boolean isResponse) {
        // Returns the same two controls whatever the flag, with the file picker first.
        return  new InputControlType[]{InputControlType.FILE_PICKER, InputControlType.TEXTBOX};
    }

    @Override
    public boolean isAllowDefaultValue() {
        return false;
    }
}
