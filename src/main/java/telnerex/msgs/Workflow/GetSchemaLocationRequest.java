/*
 * Request carrying one SchemaLocationEntity that names the schema location to look up; it is only
 * a holder with a getter and setter.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.SchemaLocationEntity;

/**
 * Asks for a schema location.
 */
public class GetSchemaLocationRequest implements java.io.Serializable {
    /**
     * Left null until set; the getter does not create a default.
     */
    private SchemaLocationEntity schemaLocation;

    public GetSchemaLocationRequest() {
    }

    public SchemaLocationEntity getSchemaLocation() {
        return schemaLocation;
    }

    public void setSchemaLocation(SchemaLocationEntity schemaLocation) {
        this.schemaLocation = schemaLocation;
    }
}
