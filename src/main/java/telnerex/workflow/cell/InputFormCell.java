/*
 * A workflow step cell whose input form is described by a schema kept on the cell itself rather
 * than derived from other settings. It builds the property panes for the step and, for the editor
 * and designer panes it adds, a link dialog that lets the user pick a value from the input tree
 * built for this cell. It exposes the held schema to those panes through the definition and input
 * schema accessors. Cloning gives each copy its own schema object, so that editing one cell's form
 * does not change another's.
 */
package telnerex.workflow.cell;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputDesignerPane;
import telnerex.workflow.properties.panes.InputEditorPane;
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

public class InputFormCell extends StepCell implements StepInputDesignerComponent {

    /**
     * Holds both the input and output definition for the form. It starts empty and is replaced
     * wholesale by setDefinitionSchema, while setInputSchema mutates it in place.
     */
    private ActivitySchema dynamicSchema = new ActivitySchema();
    protected Element formProperties = new Element ("formProperties");
    public InputFormCell(Activity activity) {
        super(activity);
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        InputFormCell cell = (InputFormCell)super.clone();
        // super.clone copies the field reference only, so without this copy a cloned cell would
        // share and mutate the original's schema.
        cell.dynamicSchema = new ActivitySchema(dynamicSchema);
        return cell;
    }
    @Override
    public PropertyPane[] getProperyPanes (CVGraphEditor graphEditor, PropertyChangeListener listener, Component parent) {
        List<PropertyPane> pane = new ArrayList<>();
        pane.add(new GeneralPane(this, graphEditor, listener, parent));
        StepInputDesignerComponent comp = (StepInputDesignerComponent)this;
        // The editor pane is used whenever a listener is supplied or the graph is being debugged;
        // only a null listener outside debugging gets the designer pane. When the listener is
        // null, graphEditor must be non-null, because isDebugging is called on it.
        if (listener != null || graphEditor.isDebugging()) {
            pane.add(new InputFormEditorPane(comp, graphEditor, listener, parent));
        } else {
            pane.add(new InputFormDesignerPane(comp, graphEditor, listener, parent));
        }
        pane.add (new OutputsPane(this, graphEditor, listener, parent));
        pane.add (new SystemPane(this, graphEditor, listener, parent));
        pane.add (new OnStartScriptPane(this, graphEditor, listener, parent));
        pane.add (new OnCompleteScriptPane(this, graphEditor, listener, parent));
        return pane.toArray(new PropertyPane[0]);
    }
    private class InputFormEditorPane extends InputEditorPane {
        public InputFormEditorPane(StepInputDesignerComponent component, CVGraphEditor graphEditor, PropertyChangeListener listener, Component parent) {
            super(component, graphEditor, listener, parent);
        }
        public LinkDialogHandler getDialogHandler () {
            // The input tree is built once, when the handler is requested, so each later dialog
            // shows the cell's inputs as they were at that moment.
            final SchemaTreeNode tree = SchemaSelector.buildInputTree(((InputFormCell)cell), false, false);
            return new LinkDialogHandler () {
                public ExpressionValue showLinkDialog () {
                    return SchemaSelector.getExpressionValue(tree, graphEditor.getContext(), parent);
                }
            };
        }
    }
    private class InputFormDesignerPane extends InputDesignerPane {
        public InputFormDesignerPane(InputDesignerComponent component, CVGraphEditor graphEditor, PropertyChangeListener listener, Component parent) {
            super(component, graphEditor, listener, parent);
        }
        public LinkDialogHandler getLinkDialogHandler () {
            final SchemaTreeNode tree = SchemaSelector.buildInputTree(((InputFormCell)cell), false, false);
            return new LinkDialogHandler () {
                public ExpressionValue showLinkDialog () {
                    return SchemaSelector.getExpressionValue(tree, graphEditor.getContext(), parent);
                }
            };
        }
    }
    public ActivitySchema getDefinitionSchema() {
        return dynamicSchema;
    }

    /**
     * Stores the caller's object itself, so a later setInputSchema changes that same schema
     * instance.
     */
    public void setDefinitionSchema(ActivitySchema schema) {
        dynamicSchema = schema;
    }
    public XMLSchema getInputSchema () {
        return dynamicSchema.getInputs();
    }
    public void setInputSchema (XMLSchema schema) {
        dynamicSchema.setInputs(schema);
    }
    /**
     * Default values are the inherited inputs element itself, not a copy, so edits made through it
     * change the cell's inputs.
     */
    public Element getDefaultValues () {
        return inputs;
    }
    /**
     * Both overrides only delegate to StepCell.
     */
    @Override
    public FormProperties getFormProperties() {
        return super.getFormProperties();
    }
    @Override
    public void setFormProperties(FormProperties fp) {
        super.setFormProperties(fp);
    }
}
