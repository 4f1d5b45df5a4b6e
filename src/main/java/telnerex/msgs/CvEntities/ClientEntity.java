/*
 * Identifies a client by id, name and display name. Both name getters return "" when the value is
 * unset, and the id is 0 until set.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a client: a workflow engine is a client of the CommCell.
 */
public class ClientEntity implements java.io.Serializable {
    private int clientId;
    private String clientName;
    private String displayName;

    public ClientEntity() {
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName == null ? "" : clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Set independently of clientName, so the two can differ.
     */
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
