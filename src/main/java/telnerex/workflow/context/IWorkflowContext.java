package telnerex.workflow.context;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.SchemaLocationEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySet;
import telnerex.msgs.Workflow.ChangeVersionResponse;
import telnerex.msgs.Workflow.EmailApproval;
import telnerex.msgs.Workflow.GetWebFormInteractionsRequest;
import telnerex.msgs.Workflow.GetWorkflowInputsReq;
import telnerex.msgs.Workflow.GetWorkflowInputsResp;
import telnerex.msgs.Workflow.ImportSOAPService;
import telnerex.msgs.Workflow.InteractionDetails;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.SchemaLocationType;
import telnerex.msgs.Workflow.SetWorkflowComment;
import telnerex.msgs.Workflow.SetWorkflowProperties;
import telnerex.msgs.Workflow.SetWorkflowRequest;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowDeployments;
import telnerex.msgs.Workflow.WorkflowExecution;
import telnerex.msgs.Workflow.WorkflowHistory;
import telnerex.msgs.Workflow.WorkflowRequest;
import telnerex.msgs.Workflow.WorkflowSchema;
import telnerex.msgs.Workflow.WorkflowUtility;

import java.rmi.RemoteException;
import java.util.List;

public interface IWorkflowContext {

    /**
     * Get list of workflow engine clients
     */
    List<ClientEntity> getWorkflowEngines() throws Exception;

    /**
     * Get list of workflow utilities
     */
    List<WorkflowUtility> getWorkflowUtilities() throws Exception;

    /**
     * Get list of workflow definitions
     */
    List<WorkflowContainer> getWorkflowDefinitions() throws Exception;

    /**
     * Get a web form interaction by interaction id
     */
    InteractionDetails getInteraction(int interactionId) throws Exception;

    /**
     * Get web form interactions
     */
    List<InteractionDetails> getInteractions(GetWebFormInteractionsRequest request) throws Exception;

    /**
     * Delete a web form interaction
     */
    void deleteInteraction(int interactionId) throws Exception;

    /**
     * Take ownership of a interaction by a user
     */
    void takeOwnership(WorkflowEntity interaction) throws Exception;

    /**
     * Set a web form interaction
     */
    void setInteraction(int interactionId, String output) throws Exception;

    /**
     * Get a single workflow by id
     */
    WorkflowContainer getWorkflow(WorkflowEntity entity) throws Exception;

    /**
     * Get a single workflow by id
     */
    WorkflowContainer getWorkflow(WorkflowEntity entity, int revision) throws Exception;

    /**
     * Get metadata about all activity sets
     */
    List<ActivitySet> getActivitySets(boolean legacy) throws Exception;

    /**
     * Get activities
     */
    List<Activity> getActivities() throws Exception;

    /**
     * Save a workflow
     */
    WorkflowEntity saveWorkflow(WorkflowDefinition def) throws Exception;

    WorkflowEntity saveWorkflow(SetWorkflowRequest request) throws Exception;

    /**
     * Set the properties of a workflow
     */
    void setWorkflowProperties(SetWorkflowProperties properties) throws Exception;

    /**
     * Set the comments of a workflow
     */
    void setWorkflowComment(SetWorkflowComment comments) throws Exception;

    /**
     * Get workflow utility schema
     */
    List<WorkflowSchema> getWorkflowSchema() throws Exception;

    /**
     * Deploy a workflow to a client
     */
    void deployWorkflow(WorkflowEntity entity, ClientEntity client) throws Exception;

    /**
     * Import a web service
     */
    int importWebService(ImportSOAPService webService, ClientEntity client) throws Exception;

    /**
     * Import a package
     */
    void importPackage(String filePath, ClientEntity client) throws Exception;

    /**
     * Delete a workflow
     */
    void deleteWorkflow(WorkflowEntity definition) throws Exception;

    /**
     * get the history of all revisions for a workflow
     */
    List<WorkflowHistory> getWorkflowHistory(WorkflowEntity definition) throws Exception;

    ChangeVersionResponse getChangeVersionInfo(long jobId) throws Exception;

    void setJobVersion(long jobId, int major, int minor, int revision) throws Exception;

    WorkflowDeployments getWorkflowDeployments(WorkflowEntity entity) throws Exception;

    /**
     * Save a schema location
     */
    void saveSchemaLocation(SchemaLocation saveLocation) throws Exception;

    /**
     * Get list of schema locations
     */
    List<SchemaLocation> getSchemaLocations() throws Exception;

    /**
     * Get a schema location by id
     */
    SchemaLocation getSchemaLocation(SchemaLocationEntity id) throws Exception;

    /**
     * Get a list of schema locations of the given type
     */
    List<SchemaLocation> getSchemaLocations(SchemaLocationType[] types) throws Exception;

    /**
     * Remove a location
     */
    void removeLocation(SchemaLocationEntity entity, ClientEntity client) throws Exception;

    /**
     * refresh the meta-data at a location
     */
    void refreshLocation(SchemaLocationEntity entity, ClientEntity client) throws Exception;

    //Execution related
    WorkflowExecution getWorkflowExecution(long jobId , ClientEntity client) throws Exception;

    byte[] encrypt(byte[] clearAscii) throws Exception;

    Object execute(WorkflowRequest workflowRequest) throws RemoteException;

    GetWorkflowInputsResp getWorkflowInputs(GetWorkflowInputsReq request) throws Exception;

    EmailApproval getEmailApproval() throws Exception;

    void setEmailApproval(EmailApproval emailApproval) throws Exception;

    void saveConfiguration(WorkflowEntity entity, String configuration) throws Exception;
}
