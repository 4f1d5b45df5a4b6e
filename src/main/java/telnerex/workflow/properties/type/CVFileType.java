/*
 * Property type for file values. A file is stored as an XML element holding a name child and a
 * bytes child, and only the name is read back. toPropertyValue reads a node into a File through
 * fromNode and shows its name, while fromValue turns a File back into a node through toNode, with
 * an empty bytes element. Typed text never validates, so values come from the file selector popup
 * or from the combo editor, which offers a file parameter popup. A file picker is the only
 * control, and possible values and default values are turned off.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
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

import workflow.types.File;

public class CVFileType extends CVType {

    public CVFileType(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVFileType(getContext());
    }

    @Override
    public boolean valid(String value) {
        // Rejects all typed text, whatever it contains.
        return false;
    }

    @Override
    public PropertyPopupEditor getPopupEditor() {
        return new FileSelectorDialog();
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
        return File.class;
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
    public QName getType() {
        return new QName(File.class.getPackage().getName(), File.class.getSimpleName());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        // The combo editor's single item is a file parameter popup.
        final Object[] items = {new FileParamPopup()};
        return new CVDefaultCellEditor(row, row.getSchemaTree(), new DefaultComboBoxModel<>(items),
                getContext(), row.getParentComponent());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        if (node == null) {
            return null;
        }
        // Gives null when the node is not an element node or lacks either child; the display value
        // is then null.
        final File file = fromNode(node);
        if (file != null) {
            return file.getName();
        }
        return null;
    }

    @Override
    public Object fromValue(Object node) {
        // Only File objects are converted; other values, null included, pass through unchanged.
        if (node instanceof File) {
            return toNode((File) node);
        }
        return node;
    }

    private File fromNode(JDomNode node) {
        // Both the name and bytes children must exist, but the bytes content is never read, so the
        // File returned carries only the name.
        if (node instanceof ElementNode) {
            ElementNode element = (ElementNode) node;
            final Element name = element.getNode().getChild("name");
            if (name == null) {
                return null;
            }
            final Element content = element.getNode().getChild("bytes");
            if (content == null) {
                return null;
            }
            final File file = new File();
            file.setName(name.getText());

            return file;
        }
        return null;
    }

    private JDomNode toNode(File value) {
        // For example, a File named report.txt becomes a root element holding a name element with
        // the text report.txt and an empty bytes element.
        final Element element = new Element("root");
        final Element name = new Element("name");
        final Element content = new Element("bytes");

        element.addContent(name);
        element.addContent(content);

        name.setText(value.getName());

        return new ElementNode(element);
    }

    @Override
    public boolean isPossibleValues() {
        return false;
    }

    @Override
    public InputControlType getDefaultControlType() {
        return InputControlType.FILE_PICKER;
    }

    @Override
    public InputControlType[] getControlTypes(boolean allowPossibleValues) {
        return new InputControlType[]{InputControlType.FILE_PICKER};
    }

    @Override
    public boolean isAllowDefaultValue() {
        return false;
    }
}
