/*
 * A workflow step cell for user interactions that splits its stored inputs XML into separate
 * pieces: subject, e-mail switch, approval switch, e-mail settings, default values, actions and
 * authors. setInputs is the single entry point that fills these fields from an inputs element. The
 * interface getters then return them to the property panes that edit them. The interaction schema
 * defines the form's inputs and, together with the inherited output schema, is reported as the
 * definition schema. Subclasses read these protected fields to rebuild their own inputs XML.
 */
package telnerex.workflow.cell;

import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.workflow.properties.comp.EntityWrapper;
import telnerex.workflow.properties.comp.LinkEntityWrapper;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class InteractionCell extends StepCell implements InteractionComponent, StepInputDesignerComponent, EmailComponent {
    /**
     * Every field starts non-null, and setInputs replaces any missing child with an empty element,
     * so the getters never return null unless a setter is passed null.
     */
    protected XMLSchema interactionSchema = new XMLSchema();
    protected List<EntityWrapper> authors = new ArrayList<>();
    protected List<Element> actions = new ArrayList<>();
    protected Element defaultValues = new Element("inputs");
    protected Element subjectInput = new Element("subject");
    protected Element sendEmailInput = new Element("sendEmail");
    protected Element approvalEnabledInput = new Element("approvalEnabled");
    protected Element emailInput = new Element("email");

    public InteractionCell(Activity activity) {
        super(activity);
        interactionSchema.setName("inputs");
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        InteractionCell cell = (InteractionCell)super.clone();
        cell.interactionSchema = new XMLSchema(interactionSchema);
        // The author list is copied, but the EntityWrapper objects inside it stay shared with the
        // original cell. The XML elements and actions below are cloned one by one.
        cell.authors = new ArrayList<>(authors);
        cell.defaultValues = defaultValues.clone();
        cell.subjectInput = subjectInput.clone();
        cell.sendEmailInput = sendEmailInput.clone();
        cell.approvalEnabledInput = approvalEnabledInput.clone();
        cell.emailInput = emailInput.clone();
        cell.actions = new ArrayList<>();
        for (Element element : actions) {
            cell.actions.add(element.clone());
        }
        return cell;
    }
    public XMLSchema getInputSchema() {
        return interactionSchema;
    }

    public void setInputs(Element inputs) {
        super.setInputs(inputs);
        // A null inputs element still reaches super.setInputs, but the current fields are then
        // kept unchanged.
        if (inputs == null)
            return;
        // getChild returns the live child, so the fields point into the given inputs tree, and
        // edits through them change that tree.
        subjectInput = inputs.getChild("subject");
        if (subjectInput == null) {
            subjectInput = new Element("subject");
        }
        sendEmailInput = inputs.getChild("sendEmail");
        if (sendEmailInput == null) {
            sendEmailInput = new Element("sendEmail");
        }
        approvalEnabledInput = inputs.getChild("approvalEnabled");
        if (approvalEnabledInput == null) {
            approvalEnabledInput = new Element("approvalEnabled");
        }
        emailInput = inputs.getChild("email");
        if (emailInput == null) {
            emailInput = new Element("email");
        }
        // The default values sit in a nested element that is also named inputs.
        defaultValues = inputs.getChild("inputs");
        if (defaultValues == null) {
            defaultValues = new Element("inputs");
        }
        actions = buildActions(inputs);
        authors = buildAuthors(inputs);
    }
    /**
     * The activityInputs argument is not read; the actions children are taken from the inherited
     * inputs field. Each one is cloned, so the returned list is detached from that tree.
     */
    public List<Element> buildActions (Element activityInputs) {
        List<Element> actions = new ArrayList<>();
        List<Element> actionElements = inputs.getChildren("actions");
        if (actionElements != null && actionElements.size() > 0) {
            for (Element action : actionElements) {
                actions.add(action.clone());
            }
        }
        return actions;
    }
    /**
     * Each interactionUsers element becomes a parsed entity when parseElement accepts it. If it
     * does not, non-empty text is kept as a link expression, and empty elements are dropped. So a
     * user element that fails to parse but has text "xpath" yields one LinkEntityWrapper.
     */
    public List<EntityWrapper> buildAuthors (Element inputs) {
        List<Element> props = inputs.getChildren("interactionUsers");
        List<EntityWrapper> userList = new ArrayList<>();
        if (props != null) {
            for (Element element : props){
                if (EntityWrapper.parseElement(element) != null) {
                    userList.add (EntityWrapper.parseElement(element));
                } else if (element.getText().length() > 0) {
                    userList.add(new LinkEntityWrapper (element.getText()));
                }
            }
        }
        return userList;
    }
    /**
     * Builds a new ActivitySchema on each call from the current input and output schemas, naming
     * them inputs and outputs.
     */
    public ActivitySchema getDefinitionSchema() {
        ActivitySchema schema = new ActivitySchema();
        schema.setInputs(getInputSchema());
        schema.setOutputs(getOutputSchema());
        schema.getInputs().setName("inputs");
        schema.getOutputs().setName("outputs");
        return schema;
    }

    /**
     * Only the input half is kept; the outputs of the given schema are ignored.
     */
    public void setDefinitionSchema(ActivitySchema schema) {
        interactionSchema = schema.getInputs();
    }
    /**
     * Returns the live list, so callers that change it change the cell's authors.
     */
    public List<EntityWrapper> getAuthors() {
        return authors;
    }

    public void setAuthors(List<EntityWrapper> userList) {
        authors = userList;
    }
    public void setInputSchema(XMLSchema xmlSchema) {
        interactionSchema = xmlSchema;
    }
    public Element getDefaultValues() {
        return defaultValues;
    }
    public Element getSubject() {
        return subjectInput;
    }

    public Element getEmailControl() {
        return sendEmailInput;
    }

    public Element getEmailInputs() {
        return emailInput;
    }

    public List<Element> getActions() {
        return actions;
    }

    public void setActions(List<Element> newActions) {
        actions = newActions;
    }

    public Element getApprovalControl() {
        return approvalEnabledInput;
    }
    @Override
    public FormProperties getFormProperties () {
        return super.getFormProperties();
    }
    @Override
    public void setFormProperties(FormProperties fp) {
        super.setFormProperties(fp);
    }
}
