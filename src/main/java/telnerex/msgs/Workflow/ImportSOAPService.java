package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;

/**
 * Imports the operations of a web service (at the WSDL location given) as activities, on an engine.
 */
public class ImportSOAPService implements java.io.Serializable {
    private String location;
    private ClientEntity client;

    public ImportSOAPService() {
    }

    public String getLocation() {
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
