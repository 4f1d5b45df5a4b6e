/*
 * Request naming a file location and the ClientEntity engine to use for an activity import.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;

/**
 * Imports a package of activities from a file, on an engine.
 */
public class ImportActivities implements java.io.Serializable {
    private String location;
    /**
     * Has no default and stays null until set.
     */
    private ClientEntity client;

    public ImportActivities() {
    }

    public String getLocation() {
        // A null location reads as an empty string, so callers never see null here.
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }
}
