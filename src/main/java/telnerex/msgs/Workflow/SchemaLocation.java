package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.SchemaLocationEntity;

/**
 * A place activities were imported from (an activity package or a web service), its kind and when
 * it was last changed (UTC seconds).
 */
public class SchemaLocation implements java.io.Serializable {
    private SchemaLocationType locationType;
    private SchemaLocationEntity location;
    private int modified;

    public SchemaLocation() {
    }

    public SchemaLocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(SchemaLocationType locationType) {
        this.locationType = locationType;
    }

    public SchemaLocationEntity getLocation() {
        if (location == null) {
            location = new SchemaLocationEntity();
        }
        return location;
    }

    public void setLocation(SchemaLocationEntity location) {
        this.location = location;
    }

    public int getModified() {
        return modified;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }
}
