// Stand-in for the management server (not served): the data it starts with, read from seed.xml.
package server;

import telnerex.msgs.App.SmartFolder;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.CommCellEntity;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.msgs.CvEntities.LibraryEntity;
import telnerex.msgs.CvEntities.MediaAgentEntity;
import telnerex.msgs.CvEntities.SchedulePolicyEntity;
import telnerex.msgs.CvEntities.StoragePolicyEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.msgs.Workflow.ActivitySet;
import telnerex.msgs.Workflow.EmailApproval;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.WorkflowSchema;
import telnerex.msgs.Workflow.WorkflowUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed data of the stand-in server, in the form the project's XML codec reads: the activity
 * catalogue (activity sets with their activities), the workflow schemas, the schema locations, the
 * workflow engines, the other clients, client groups, users, user groups, CommCells, credentials,
 * libraries, media agents, storage and schedule policies, the smart folders of workflows with
 * the workflows and sub folders they hold, the roles that users and groups can be given on
 * objects, the workflow utilities and the email approval settings. The server keeps these lists as its state and changes them.
 */
public class Seed {
    private List<ActivitySet> activitySets;
    private List<WorkflowSchema> schemas;
    private List<SchemaLocation> schemaLocations;
    private List<ClientEntity> engines;
    private List<ClientEntity> clients;
    private List<ClientGroupEntity> clientGroups;
    private List<UserEntity> users;
    private List<UserGroupEntity> userGroups;
    private List<CommCellEntity> commCells;
    private List<CredentialEntity> credentials;
    private List<LibraryEntity> libraries;
    private List<MediaAgentEntity> mediaAgents;
    private List<StoragePolicyEntity> storagePolicies;
    private List<SchedulePolicyEntity> schedulePolicies;
    private List<SmartFolder> smartFolders;
    private List<SmartFolderMember> smartFolderMembers;
    private List<String> roles;
    private List<WorkflowUtility> utilities;
    private EmailApproval emailApproval;

    public Seed() {
    }

    public List<ActivitySet> getActivitySets() {
        return activitySets = list(activitySets);
    }

    public List<WorkflowSchema> getSchemas() {
        return schemas = list(schemas);
    }

    public List<SchemaLocation> getSchemaLocations() {
        return schemaLocations = list(schemaLocations);
    }

    public List<ClientEntity> getEngines() {
        return engines = list(engines);
    }

    /**
     * @return the clients of the CommCell that are not workflow engines
     */
    public List<ClientEntity> getClients() {
        return clients = list(clients);
    }

    public List<ClientGroupEntity> getClientGroups() {
        return clientGroups = list(clientGroups);
    }

    public List<UserEntity> getUsers() {
        return users = list(users);
    }

    public List<UserGroupEntity> getUserGroups() {
        return userGroups = list(userGroups);
    }

    public List<CommCellEntity> getCommCells() {
        return commCells = list(commCells);
    }

    public List<CredentialEntity> getCredentials() {
        return credentials = list(credentials);
    }

    public List<LibraryEntity> getLibraries() {
        return libraries = list(libraries);
    }

    public List<MediaAgentEntity> getMediaAgents() {
        return mediaAgents = list(mediaAgents);
    }

    public List<StoragePolicyEntity> getStoragePolicies() {
        return storagePolicies = list(storagePolicies);
    }

    public List<SchedulePolicyEntity> getSchedulePolicies() {
        return schedulePolicies = list(schedulePolicies);
    }

    /**
     * The smart folders that group workflows.
     */
    public List<SmartFolder> getSmartFolders() {
        return smartFolders = list(smartFolders);
    }

    /**
     * The workflows and sub folders the smart folders hold.
     */
    public List<SmartFolderMember> getSmartFolderMembers() {
        return smartFolderMembers = list(smartFolderMembers);
    }

    public List<String> getRoles() {
        return roles = list(roles);
    }

    public List<WorkflowUtility> getUtilities() {
        return utilities = list(utilities);
    }

    public EmailApproval getEmailApproval() {
        if (emailApproval == null) {
            emailApproval = new EmailApproval();
        }
        return emailApproval;
    }

    public void setEmailApproval(EmailApproval emailApproval) {
        this.emailApproval = emailApproval;
    }

    private static <T> List<T> list(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
