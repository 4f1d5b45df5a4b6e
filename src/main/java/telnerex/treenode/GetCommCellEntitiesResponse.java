/*
 * Holds the seven entity lists from the server's reply, each behind a getter and a setter. Every
 * getter replaces a missing list with an empty one that it keeps, so callers can loop over or add
 * to any list without null checks. A setter may store null, and the next get then creates a fresh
 * empty list.
 */
package telnerex.treenode;

import telnerex.msgs.CvEntities.CommCellEntity;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.LibraryEntity;
import telnerex.msgs.CvEntities.MediaAgentEntity;
import telnerex.msgs.CvEntities.StoragePolicyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a {@link GetCommCellEntitiesRequest}: the lists of the CommCell's objects.
 */
public class GetCommCellEntitiesResponse {
    private List<CommCellEntity> commCells;
    private List<CredentialEntity> credentials;
    private List<ClientEntity> clients;
    private List<ClientGroupEntity> clientGroups;
    private List<LibraryEntity> libraries;
    private List<MediaAgentEntity> mediaAgents;
    private List<StoragePolicyEntity> storagePolicies;

    /**
     * Leaves every list null; the getters create them on demand.
     */
    public GetCommCellEntitiesResponse() {
    }

    /**
     * Returns this object's own list, so adding to it changes the response; two calls on a fresh
     * response return the same empty list.
     */
    public List<CommCellEntity> getCommCells() {
        if (commCells == null) {
            commCells = new ArrayList<CommCellEntity>();
        }
        return commCells;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getCommCells.
     */
    public void setCommCells(List<CommCellEntity> commCells) {
        this.commCells = commCells;
    }

    public List<CredentialEntity> getCredentials() {
        if (credentials == null) {
            credentials = new ArrayList<CredentialEntity>();
        }
        return credentials;
    }

    public void setCredentials(List<CredentialEntity> credentials) {
        this.credentials = credentials;
    }

    public List<ClientEntity> getClients() {
        if (clients == null) {
            clients = new ArrayList<ClientEntity>();
        }
        return clients;
    }

    public void setClients(List<ClientEntity> clients) {
        this.clients = clients;
    }

    /**
     * Same lazy creation as the other getters; a client-group list set to null comes back empty.
     */
    public List<ClientGroupEntity> getClientGroups() {
        if (clientGroups == null) {
            clientGroups = new ArrayList<ClientGroupEntity>();
        }
        return clientGroups;
    }

    public void setClientGroups(List<ClientGroupEntity> clientGroups) {
        this.clientGroups = clientGroups;
    }

    public List<LibraryEntity> getLibraries() {
        if (libraries == null) {
            libraries = new ArrayList<LibraryEntity>();
        }
        return libraries;
    }

    public void setLibraries(List<LibraryEntity> libraries) {
        this.libraries = libraries;
    }

    public List<MediaAgentEntity> getMediaAgents() {
        if (mediaAgents == null) {
            mediaAgents = new ArrayList<MediaAgentEntity>();
        }
        return mediaAgents;
    }

    public void setMediaAgents(List<MediaAgentEntity> mediaAgents) {
        this.mediaAgents = mediaAgents;
    }

    /**
     * Like every getter here, it returns the same stored list on each call once one exists.
     */
    public List<StoragePolicyEntity> getStoragePolicies() {
        if (storagePolicies == null) {
            storagePolicies = new ArrayList<StoragePolicyEntity>();
        }
        return storagePolicies;
    }

    /**
     * Passing null here only resets the list; the next getStoragePolicies returns a new empty one.
     */
    public void setStoragePolicies(List<StoragePolicyEntity> storagePolicies) {
        this.storagePolicies = storagePolicies;
    }
}
