/*
 * Describes the XML Schema integer property type. Values are valid when they parse as a Java int.
 * Editing uses the plain options editor unless the schema carries labels for its options. In that
 * case getEditor first builds optionsWithLabels by pairing each option string, parsed as an int,
 * with the label at the same index, and hands that list to a default cell editor model. Any
 * failure while pairing falls back to the inherited editor.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVInteger extends CVType {
    /**
     * Rebuilt on every labelled getEditor call, so it only reflects the row last edited; an
     * instance made by copy starts without it.
     */
    private ArrayList<IdNameItem> optionsWithLabels;

    public CVInteger(IContext context) {
        super(context);
    }

    public CVType copy() {
        return new CVInteger(getContext());
    }

    public boolean valid(String value) {
        try {
            // Integer parsing throws NumberFormatException for null, empty, non-numeric and
            // out-of-range text, so "2147483648" is rejected while "-7" passes.
            new Integer(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Value.getI18n();
    }

    public boolean isEditable() {
        return true;
    }

    public Class getJavaType() {
        return Integer.class;
    }

    public boolean isExternal() {
        return false;
    }
    
    public boolean isGeneric() {
        return true;
    }

    public QName getType() {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "integer");
    }
    
    public CVCellEditor getEditor(SchemaPropertyRow parentRow) {
        if (hasLabels(parentRow)) {
            try {
                // Throws when the counts differ or an option is not an int; the catch below then
                // drops to the plain options editor.
                initializeLabels(parentRow);
                CVDefaultCellEditorModel model = new CVDefaultCellEditorModel(optionsWithLabels, parentRow.getOptionals());
                return new CVDefaultCellEditor(parentRow, parentRow.getSchemaTree(), model, getContext(), parentRow.getParentComponent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.getEditor(parentRow);
    }

    private boolean hasLabels(SchemaPropertyRow parentRow) {
        return !parentRow.getSchema().getLabelsForOptions().isEmpty();
    }

    private void initializeLabels(SchemaPropertyRow parentRow) throws Exception {
        List options = parentRow.getSchema().getOptions();
        List labelsForOptions = parentRow.getSchema().getLabelsForOptions();
        if (options.size() != labelsForOptions.size()) {
            throw new Exception("No. of options and no. of labels are not same");
        } else {
            optionsWithLabels =
                    new ArrayList<IdNameItem>(labelsForOptions.size());
            // Pairs by index: options "1","2" with labels "Low","High" give the items (1, Low) and
            // (2, High).
            for (int i = 0; i < labelsForOptions.size(); i++) {
                IdNameItem idNameItem = new IdNameItem(Integer.parseInt((String)options.get(i)), (String)labelsForOptions.get(i));
                optionsWithLabels.add(idNameItem);
            }
        }
    }
}
