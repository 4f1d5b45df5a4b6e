package telnerex.msgs.CvEntities;

/**
 * Names a schema location: an activity package or a web service the activities were imported from.
 */
public class SchemaLocationEntity implements java.io.Serializable {
    private int schemaLocationId;
    private String schemaLocationUrl;

    public SchemaLocationEntity() {
    }

    public int getSchemaLocationId() {
        return schemaLocationId;
    }

    public void setSchemaLocationId(int schemaLocationId) {
        this.schemaLocationId = schemaLocationId;
    }

    public String getSchemaLocationUrl() {
        return schemaLocationUrl == null ? "" : schemaLocationUrl;
    }

    public void setSchemaLocationUrl(String schemaLocationUrl) {
        this.schemaLocationUrl = schemaLocationUrl;
    }
}
