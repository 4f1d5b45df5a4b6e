/*
 * Pairs the schema location to act on with a client entity; both are plain fields with no
 * defaults, so each getter returns null until its setter is called, and a reader must check before
 * use.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.SchemaLocationEntity;

/**
 * Reloads a schema location (and its activities), on an engine.
 */
public class RefreshSchemaLocationRequest implements java.io.Serializable {
    private SchemaLocationEntity schemaLocation;
    private ClientEntity client;

    public RefreshSchemaLocationRequest() {
    }

    public SchemaLocationEntity getSchemaLocation() {
        return schemaLocation;
    }

    public void setSchemaLocation(SchemaLocationEntity schemaLocation) {
        this.schemaLocation = schemaLocation;
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }
}
