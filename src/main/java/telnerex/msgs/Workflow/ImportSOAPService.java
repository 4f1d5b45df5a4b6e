package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;

/**
 * Imports the operations of a web service as activities, on an engine.
 */
public class ImportSOAPService {
    private ClientEntity client;

    public ImportSOAPService() {
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }
}
