/*
 * A popup interaction step that asks the user for input. It writes its inputs XML from the
 * inherited fields and reports the form fields plus the dialog result as its outputs. The property
 * panes it builds choose between an input designer and an input editor depending on whether a
 * listener is supplied.
 */
package telnerex.workflow.cell;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InteractionActionPane;
import telnerex.workflow.properties.panes.InteractionInputDesignerPane;
import telnerex.workflow.properties.panes.InteractionInputEditorPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class PopupInputCell extends InteractionCell {
    public PopupInputCell(Activity activity) {
        super(activity);
    }
    /**
     * Builds a fresh element from clones of the actions, the nested default values and the
     * subject. The e-mail, approval and author data are not included.
     */
    public Element getInputs() {
        Element inputs = new Element("inputs");
        for (Element element : actions) {
            inputs.addContent(element.clone());
        }
        inputs.addContent(defaultValues.clone());
        inputs.addContent(subjectInput.clone());
        return inputs;
    }
    public XMLSchema getOutputSchema () {
        // Each form field in the interaction schema becomes an output. Two extra outputs are
        // added: okClicked as a Boolean and actionSelected as a String.
        XMLSchema schema = SchemaUtils.copySchema(interactionSchema, "outputs");
        SchemaUtils.addChild(schema, "okClicked", Boolean.class);
        SchemaUtils.addChild(schema, "actionSelected", String.class);
        return schema;
    }
    @Override
    public PropertyPane[] getProperyPanes (CVGraphEditor graphEditor, PropertyChangeListener listener, Component parent) {
        List<PropertyPane> pane = new ArrayList<>();
        pane.add(new GeneralPane(this, graphEditor, listener, parent));
        InteractionComponent comp = (InteractionComponent)this;
        // A null listener gets the designer pane; any listener gets the editor pane.
        if (listener == null) {
            pane.add(new InteractionInputDesignerPane(this, graphEditor, listener, parent));
        } else {
            pane.add(new InteractionInputEditorPane(comp, graphEditor, listener, parent));
        }
        pane.add (new InteractionActionPane(this, graphEditor, listener, parent));
        pane.add (new OutputsPane(this, graphEditor, listener, parent));
        pane.add (new SystemPane(this, graphEditor, listener, parent));
        pane.add (new OnStartScriptPane(this, graphEditor, listener, parent));
        pane.add (new OnCompleteScriptPane(this, graphEditor, listener, parent));
        return pane.toArray(new PropertyPane[0]);
    }
}
