package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.CvEntities.ActivitySetEntity;

/**
 * An activity of the catalogue, as the palette shows it: the entity naming it and the set it
 * belongs
 * to, the class it runs as and the cell class the editor draws it with, its schema (XMLSchema
 * trees,
 * or XSD text in schema), its icon, whether transitions may come in and go out, the class of a
 * custom
 * input editor, its flags (ActivityFlags) and, for a custom activity, its encoded definition.
 */
public class Activity implements java.io.Serializable {
    private ActivityEntity activity;
    private ActivitySetEntity activitySet;
    private String className;
    private String cellClass;
    private String displayName;
    private String description;
    private String definition;
    private String schema;
    private ActivitySchema activitySchema;
    private String icon;
    private Boolean inbound;
    private Boolean outbound;
    private String inputEditor;
    private int flags;

    public Activity() {
    }

    /**
     * Deep copy: the entities and the schema are copied too, so the copy can be renamed and
     * given other ids without changing the original.
     */
    public Activity(Activity other) {
        if (other.activity != null) {
            activity = new ActivityEntity(other.activity);
        }
        if (other.activitySet != null) {
            activitySet = new ActivitySetEntity(other.activitySet);
        }
        className = other.className;
        cellClass = other.cellClass;
        displayName = other.displayName;
        description = other.description;
        definition = other.definition;
        schema = other.schema;
        if (other.activitySchema != null) {
            activitySchema = new ActivitySchema(other.activitySchema);
        }
        icon = other.icon;
        inbound = other.inbound;
        outbound = other.outbound;
        inputEditor = other.inputEditor;
        flags = other.flags;
    }

    public ActivityEntity getActivity() {
        if (activity == null) {
            activity = new ActivityEntity();
        }
        return activity;
    }

    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }

    public ActivitySetEntity getActivitySet() {
        if (activitySet == null) {
            activitySet = new ActivitySetEntity();
        }
        return activitySet;
    }

    public void setActivitySet(ActivitySetEntity activitySet) {
        this.activitySet = activitySet;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Class of the StepCell that draws the activity, "" for the default cell.
     */
    public String getCellClass() {
        return cellClass == null ? "" : cellClass;
    }

    public void setCellClass(String cellClass) {
        this.cellClass = cellClass;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Encoded definition of a custom activity (a Custom*Definition), "" for the others.
     */
    public String getDefinition() {
        return definition == null ? "" : definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * XSD of the activity, the newer form of activitySchema.
     */
    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public ActivitySchema getActivitySchema() {
        return getActivitySchema(true);
    }

    /**
     * Null when absent and create is false.
     */
    public ActivitySchema getActivitySchema(boolean create) {
        if (activitySchema == null && create) {
            activitySchema = new ActivitySchema();
        }
        return activitySchema;
    }

    public void setActivitySchema(ActivitySchema activitySchema) {
        this.activitySchema = activitySchema;
    }

    /**
     * Base64 of the icon image, "" for the default icon.
     */
    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Whether transitions may come into the activity; the given default when the catalogue does
     * not say.
     */
    public boolean getInbound(boolean defaultValue) {
        return inbound == null ? defaultValue : inbound;
    }

    public void setInbound(Boolean inbound) {
        this.inbound = inbound;
    }

    /**
     * Whether transitions may leave the activity; true when the catalogue does not say.
     */
    public boolean getOutbound() {
        return outbound == null ? true : outbound;
    }

    /**
     * Class name of the InputEditor that edits the inputs, "" for the default editor.
     */
    public String getInputEditor() {
        return inputEditor == null ? "" : inputEditor;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
