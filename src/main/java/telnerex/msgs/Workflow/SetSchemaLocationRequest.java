/*
 * Wraps one SchemaLocation with no default; getLocation returns null until set, unlike the lazily
 * created entity inside SchemaLocation.
 */
package telnerex.msgs.Workflow;

/**
 * Saves a schema location.
 */
public class SetSchemaLocationRequest implements java.io.Serializable {
    private SchemaLocation location;

    public SetSchemaLocationRequest() {
    }

    public SchemaLocation getLocation() {
        return location;
    }

    public void setLocation(SchemaLocation location) {
        this.location = location;
    }
}
