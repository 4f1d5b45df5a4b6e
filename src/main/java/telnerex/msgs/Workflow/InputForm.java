package telnerex.msgs.Workflow;

import telnerex.msgs.App.XMLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * A form of inputs to fill in: the schema of each entry, the actions offered as buttons and the
 * form's properties.
 */
public class InputForm implements java.io.Serializable {
    private List<XMLSchema> entries;
    private List<InputAction> actions;
    private FormProperties properties;

    public InputForm() {
    }

    public List<XMLSchema> getEntries() {
        if (entries == null) {
            entries = new ArrayList<XMLSchema>();
        }
        return entries;
    }

    /**
     * Actions shown as buttons; none means OK and Cancel.
     */
    public List<InputAction> getActions() {
        if (actions == null) {
            actions = new ArrayList<InputAction>();
        }
        return actions;
    }

    public void setActions(List<InputAction> actions) {
        this.actions = actions;
    }

    public FormProperties getProperties() {
        if (properties == null) {
            properties = new FormProperties();
        }
        return properties;
    }

    public void setProperties(FormProperties properties) {
        this.properties = properties;
    }
}
