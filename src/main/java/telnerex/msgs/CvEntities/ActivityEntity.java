/*
 * Identifies one catalogue activity by id, name, schema id and schema namespace. The string
 * getters turn an unset value into an empty string, while the int fields stay 0 until set.
 */
package telnerex.msgs.CvEntities;

/**
 * Names an activity of the catalogue: its id, its name and the namespace of its schema.
 */
public class ActivityEntity implements java.io.Serializable {
    private int activityId;
    private String activityName;
    private int schemaId;
    private String schemaNamespace;

    public ActivityEntity() {
    }

    /**
     * Copies all four fields; the strings are immutable, so changing the copy leaves the original
     * untouched.
     */
    public ActivityEntity(ActivityEntity other) {
        activityId = other.activityId;
        activityName = other.activityName;
        schemaId = other.schemaId;
        schemaNamespace = other.schemaNamespace;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns "" instead of null, so callers can compare or show the name without a null check.
     */
    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(int schemaId) {
        this.schemaId = schemaId;
    }

    public String getSchemaNamespace() {
        return schemaNamespace == null ? "" : schemaNamespace;
    }

    public void setSchemaNamespace(String schemaNamespace) {
        this.schemaNamespace = schemaNamespace;
    }
}
