/*
 * Property holding a cell's unique name in the workflow graph. setValue checks a proposed name and
 * can also rewrite every reference to the old name. The name must be non-blank, a legal XML
 * element name and not found by findCell on the graph root; otherwise an error is shown and
 * nothing changes. After the user answers the dialog, the value is set. On Yes, the whole graph is
 * also encoded to XML, whole-word matches of the old name are replaced, and the result is decoded
 * and handed back to the editor.
 */
package telnerex.workflow.properties.comp;

import telnerex.components.Utilities;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.CVGraphModel;
import telnerex.workflow.GraphEncoder;
import telnerex.workflow.WorkflowStringBank;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.jdom2.Element;
import org.jdom2.IllegalNameException;

public abstract class CVAbstractUniqueNameProperty extends CVAbstractProperty {

    private CVGraphEditor editor;
    private Component parent;

    public CVAbstractUniqueNameProperty(String name, CVGraphEditor editor, Component parent) {
        super(name, true, editor.getContext(), parent);
        this.editor = editor;
        this.parent = parent;
    }

    @Override
    public void setValue(Object value) {
        if (value == null || value.toString().trim().length() == 0) {
            Utilities.showErrorMessage(parent, WorkflowStringBank.InvalidUniqueName.getI18n());
            return;
        }
        String newName = String.valueOf(value);
        // An unchanged name returns without any check or dialog.
        if (getValue().equals(newName)) {
            return;
        }
        // Element's constructor rejects names that are not valid XML names.
        try {
            new Element(newName);
        } catch (IllegalNameException ex) {
            Utilities.showErrorMessage(parent, WorkflowStringBank.InvalidUniqueName.getI18n());
            return;
        }

        CVGraphModel model = editor.getGraphComponent().getGraph().getGraphModel();
        Object obj = model.getRoot().findCell(newName);
        if (obj != null) {
            Utilities.showErrorMessage(parent, WorkflowStringBank.DuplicateUniqueName.getI18n());
            return;
        }

        String msg = String.format(WorkflowStringBank.UpdateReferencedVariables.getI18n(), getValue(), newName);
        int ans = Utilities.showYesNoCancelMessage(
                parent,
                msg,
                WorkflowStringBank.UpdateReferences.getI18n(),
                JOptionPane.YES_NO_CANCEL_OPTION);
        // Cancel leaves the name as it was. No renames only this property, and Yes also rewrites
        // references.
        if (ans == JOptionPane.CANCEL_OPTION) {
            return;
        }
        // The old value is kept so that a failed encode or decode can restore it.
        Object oldValue = getValue();
        super.setValue(value);
        if (ans == JOptionPane.YES_OPTION) {
            WorkflowDefinition definition = GraphEncoder.encode(model);
            String xml;
            try {
                xml = XMLEncoder.encode(definition);
            } catch (Exception ex) {
                Utilities.showErrorMessage(ex.getMessage());
                super.setValue(oldValue);
                return;
            }
            // The old name is quoted and wrapped in \b word boundaries, so renaming "a" to "b"
            // turns "a.x" into "b.x" but leaves "abc" alone. quoteReplacement stops a $ or
            // backslash in the new name from being read as a group reference.
            xml = xml.replaceAll("\\b" + Pattern.quote(String.valueOf(oldValue)) + "\\b",
                    Matcher.quoteReplacement(newName));
            WorkflowDefinition update;
            try {
                update = (WorkflowDefinition) XMLDecoder.decode(xml);
            } catch (Exception ex) {
                Utilities.showErrorMessage(ex.getMessage());
                super.setValue(oldValue);
                return;
            }
            editor.setDefinition(update, newName);
        }
    }
    
    public void updateGraph(){
        
    }
}
