package telnerex.schedule.workflow;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.InputForm;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.interactions.InteractionForm;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.SchemaPropertyRow;

import java.util.List;

import javax.swing.JComponent;

import org.jdom2.Element;

/**
 * The input form of a workflow run, an interaction or a workflow's configuration: one row per
 * entry of an {@link InputForm}, filled from given values or else from the entries' default
 * values. It hands back the values the user entered as XML and checks them.
 */
public class WorkflowDeploymentInputsHelper {

    private final InteractionForm form;
    private final SchemaPropertyRow root;

    /**
     * @param inputForm the entries of the form
     * @param values the element holding the values, a child per entry, and receiving those entered;
     *        null to start from the default values
     */
    public WorkflowDeploymentInputsHelper(IContext context, InputForm inputForm, Element values) {
        form = new InteractionForm(context);
        if (values == null) {
            root = PropertyEncoder.encode(inputForm, form);
        } else {
            root = PropertyEncoder.encode(inputForm, values, null, false, null, form);
        }
        form.load(root);
    }

    public JComponent getUIComponent() {
        return form;
    }

    /**
     * @return the values entered, as XML whose root is the values element ("inputs" by default)
     */
    public String getXml() {
        form.stopCellEditing();
        return Util.serializeElement(form.getXml());
    }

    /**
     * @param rootName the name of the root element
     * @return the values entered, as XML under a root element of that name
     */
    public String getXml(String rootName) {
        form.stopCellEditing();
        Element xml = form.getXml().clone();
        xml.setName(rootName);
        return Util.serializeElement(xml);
    }

    /**
     * Ends the edit in progress, keeping the value typed.
     *
     * @return false when the value typed is refused
     */
    public boolean stopCellEditing() {
        return form.stopCellEditing();
    }

    /**
     * @return whether a required entry has no value
     */
    public boolean isRequiredInputsMissing() {
        form.stopCellEditing();
        return isRequiredMissing(root.getChildren());
    }

    private static boolean isRequiredMissing(List<SchemaPropertyRow> rows) {
        for (SchemaPropertyRow row : rows) {
            boolean empty = row.getChildren().isEmpty() && (row.getValue() == null || row.getValue().toString().length() == 0);
            if (row.getSchema().getRequired() && (row.isNull() || empty)) {
                return true;
            }
            if (!row.isNull() && isRequiredMissing(row.getChildren())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether every value entered is valid for its type
     */
    public boolean isInputsValid() {
        form.stopCellEditing();
        return root.isInputsValid();
    }

    public String getInvalidInputErrorMessage() {
        return WorkflowStringBank.MissingInputs.getI18n();
    }
}
