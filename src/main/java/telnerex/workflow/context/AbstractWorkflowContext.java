/*
 * Implements every IWorkflowContext operation with a do-nothing body, so a subclass can override
 * only the calls it supports. Object and list results come back null, importWebService returns 0,
 * and void operations return without effect or exception. No state is kept between calls.
 */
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

public class AbstractWorkflowContext implements IWorkflowContext {

    @Override
    public List<ClientEntity> getWorkflowEngines() throws Exception {
        return null;
    }

    @Override
    public List<WorkflowUtility> getWorkflowUtilities() throws Exception {
        return null;
    }

    @Override
    public List<WorkflowContainer> getWorkflowDefinitions() throws Exception {
        return null;
    }

    @Override
    public InteractionDetails getInteraction(int id) throws Exception {
        // No lookup happens; every id, valid or not, yields null.
        return null;
    }

    @Override
    public List<InteractionDetails> getInteractions(GetWebFormInteractionsRequest request) throws Exception {
        return null;
    }

    /**
     * Deleting, taking ownership and setting interactions all return normally, so a caller cannot
     * tell from this class whether anything changed.
     */
    @Override
    public void deleteInteraction(int id) throws Exception {

    }

    @Override
    public void takeOwnership(WorkflowEntity workflow) throws Exception {

    }

    @Override
    public void setInteraction(int id, String actor) throws Exception {

    }

    @Override
    public WorkflowContainer getWorkflow(WorkflowEntity workflow) throws Exception {
        return null;
    }

    /**
     * The version argument is ignored, so both getWorkflow overloads return null.
     */
    @Override
    public WorkflowContainer getWorkflow(WorkflowEntity workflow, int version) throws Exception {
        return null;
    }

    @Override
    public List<ActivitySet> getActivitySets(boolean all) throws Exception {
        return null;
    }

    @Override
    public List<Activity> getActivities() throws Exception {
        return null;
    }

    /**
     * Both save overloads return a null entity, so code that reads the saved workflow's identity
     * from the result must check for null.
     */
    @Override
    public WorkflowEntity saveWorkflow(WorkflowDefinition workflow) throws Exception {
        return null;
    }

    @Override
    public WorkflowEntity saveWorkflow(SetWorkflowRequest request) throws Exception {
        return null;
    }

    @Override
    public void setWorkflowProperties(SetWorkflowProperties properties) throws Exception {

    }

    @Override
    public void setWorkflowComment(SetWorkflowComment comments) throws Exception {

    }

    @Override
    public List<WorkflowSchema> getWorkflowSchema() throws Exception {
        return null;
    }

    @Override
    public void deployWorkflow(WorkflowEntity workflow, ClientEntity client) throws Exception {

    }

    /**
     * Returns 0 whatever service or client is given.
     */
    @Override
    public int importWebService(ImportSOAPService importService, ClientEntity client) throws Exception {
        return 0;
    }

    @Override
    public void importPackage(String file, ClientEntity client) throws Exception {

    }

    @Override
    public void deleteWorkflow(WorkflowEntity workflow) throws Exception {

    }

    @Override
    public List<WorkflowHistory> getWorkflowHistory(WorkflowEntity workflow) throws Exception {
        return null;
    }

    @Override
    public ChangeVersionResponse getChangeVersionInfo(long jobId) throws Exception {
        return null;
    }

    /**
     * The major, minor and revision numbers are discarded.
     */
    @Override
    public void setJobVersion(long jobId, int major, int minor, int revision) throws Exception {

    }

    @Override
    public WorkflowDeployments getWorkflowDeployments(WorkflowEntity workflow) throws Exception {
        return null;
    }

    @Override
    public void saveSchemaLocation(SchemaLocation saveLocation) throws Exception {

    }

    @Override
    public List<SchemaLocation> getSchemaLocations() throws Exception {
        return null;
    }

    @Override
    public SchemaLocation getSchemaLocation(SchemaLocationEntity schemaLocationEntity) throws Exception {
        return null;
    }

    @Override
    public List<SchemaLocation> getSchemaLocations(SchemaLocationType[] locationTypes) throws Exception {
        return null;
    }

    @Override
    public void removeLocation(SchemaLocationEntity schemaLocationEntity, ClientEntity client) throws Exception {

    }

    @Override
    public void refreshLocation(SchemaLocationEntity schemaLocationEntity, ClientEntity client) throws Exception {

    }

    @Override
    public WorkflowExecution getWorkflowExecution(long jobId, ClientEntity client) throws Exception {
        return null;
    }

    /**
     * The input bytes are neither transformed nor returned; the result is null.
     */
    @Override
    public byte[] encrypt(byte[] pass) throws Exception {
        return null;
    }

    /**
     * Unlike the other methods, this declares only RemoteException; the request is not read and
     * null comes back.
     */
    @Override
    public Object execute(WorkflowRequest requuest) throws RemoteException {
        return null;
    }

    @Override
    public GetWorkflowInputsResp getWorkflowInputs(GetWorkflowInputsReq req) throws Exception {
        return null;
    }

    @Override
    public EmailApproval getEmailApproval() throws Exception {
        return null;
    }

    @Override
    public void setEmailApproval(EmailApproval emailApproval) throws Exception {

    }

    /**
     * The configuration string is dropped without being stored.
     */
    @Override
    public void saveConfiguration(WorkflowEntity workflow, String page) throws Exception {

    }
}
