package telnerex.msgs.App;

import telnerex.msgs.CvEntities.ClientEntity;

/**
 * Marks a request to be saved as a script on a client, at the given path, instead of being run.
 */
public class SaveAsScript implements java.io.Serializable {
    private ClientEntity client;
    private String path;

    public SaveAsScript() {
    }

    public ClientEntity getClient() {
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
