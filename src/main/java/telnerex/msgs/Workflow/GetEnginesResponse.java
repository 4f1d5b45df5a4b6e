/*
 * Response listing engines as ClientEntity objects alongside an error code and message; the list
 * getter builds an empty list on demand and the message getter maps null to an empty string.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The workflow engines.
 */
public class GetEnginesResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<ClientEntity> clients;

    public GetEnginesResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<ClientEntity> getClients() {
        // Lazily created and kept, so edits to the returned list change this response; setClients
        // stores the caller's list reference itself, so that list is shared with the caller rather
        // than copied.
        if (clients == null) {
            clients = new ArrayList<>();
        }
        return clients;
    }

    public void setClients(List<ClientEntity> clients) {
        this.clients = clients;
    }
}
