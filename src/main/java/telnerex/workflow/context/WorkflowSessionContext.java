/*
 * Gives workflow tooling one client-side gateway to the server. Each server-facing method sends
 * one request message, usually built from its arguments, through the XMLServerObject it gets from
 * the stored IContext, and turns the reply into a return value. Most methods pass the raw reply
 * and an expected response class to Util.parseResponse and return one field of the typed result.
 * Void methods use the one-argument form and keep nothing. The only shared state is the final
 * context field, so calls need no set order and each is a separate round trip, though a few
 * methods also change objects the caller passes in.
 */
package telnerex.workflow.context;

import telnerex.components.Utilities;
import telnerex.cte.common.xml.PasswordEncryptType;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.DateUtilities;
import telnerex.msgs.App.ReEncryptPasswordReq;
import telnerex.msgs.App.ReEncryptPasswordResp;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.SchemaLocationEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.EVGui.GenericResp;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySet;
import telnerex.msgs.Workflow.ChangeVersionRequest;
import telnerex.msgs.Workflow.ChangeVersionResponse;
import telnerex.msgs.Workflow.DeleteWebFormInteractionRequest;
import telnerex.msgs.Workflow.DeleteWorkflow;
import telnerex.msgs.Workflow.DeployWorkflow;
import telnerex.msgs.Workflow.EmailApproval;
import telnerex.msgs.Workflow.GetActivitiesRequest;
import telnerex.msgs.Workflow.GetActivitiesResponse;
import telnerex.msgs.Workflow.GetAllActivitySetsRequest;
import telnerex.msgs.Workflow.GetAllActivitySetsResponse;
import telnerex.msgs.Workflow.GetAllWorkflowUtilitiesRequest;
import telnerex.msgs.Workflow.GetAllWorkflowUtilitiesResponse;
import telnerex.msgs.Workflow.GetEmailApprovalRequest;
import telnerex.msgs.Workflow.GetEmailApprovalResponse;
import telnerex.msgs.Workflow.GetEnginesRequest;
import telnerex.msgs.Workflow.GetEnginesResponse;
import telnerex.msgs.Workflow.GetSchemaLocationRequest;
import telnerex.msgs.Workflow.GetSchemaLocationResponse;
import telnerex.msgs.Workflow.GetSchemaLocationsRequest;
import telnerex.msgs.Workflow.GetSchemaLocationsResponse;
import telnerex.msgs.Workflow.GetWebFormInteractionRequest;
import telnerex.msgs.Workflow.GetWebFormInteractionResponse;
import telnerex.msgs.Workflow.GetWebFormInteractionsRequest;
import telnerex.msgs.Workflow.GetWebFormInteractionsResponse;
import telnerex.msgs.Workflow.GetWorkflowDeploymentsRequest;
import telnerex.msgs.Workflow.GetWorkflowDeploymentsResponse;
import telnerex.msgs.Workflow.GetWorkflowExecutionReq;
import telnerex.msgs.Workflow.GetWorkflowExecutionResp;
import telnerex.msgs.Workflow.GetWorkflowHistory;
import telnerex.msgs.Workflow.GetWorkflowHistoryResp;
import telnerex.msgs.Workflow.GetWorkflowInputsReq;
import telnerex.msgs.Workflow.GetWorkflowInputsResp;
import telnerex.msgs.Workflow.GetWorkflowRequest;
import telnerex.msgs.Workflow.GetWorkflowResponse;
import telnerex.msgs.Workflow.GetWorkflowSchemaRequest;
import telnerex.msgs.Workflow.GetWorkflowSchemaResponse;
import telnerex.msgs.Workflow.GetWorkflowsRequest;
import telnerex.msgs.Workflow.GetWorkflowsResponse;
import telnerex.msgs.Workflow.ImportActivities;
import telnerex.msgs.Workflow.ImportSOAPService;
import telnerex.msgs.Workflow.ImportSOAPServiceResp;
import telnerex.msgs.Workflow.InteractionDetails;
import telnerex.msgs.Workflow.ModifyVersionReq;
import telnerex.msgs.Workflow.RefreshSchemaLocationRequest;
import telnerex.msgs.Workflow.RemoveSchemaLocationRequest;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.SchemaLocationType;
import telnerex.msgs.Workflow.SetConfigurationSettings;
import telnerex.msgs.Workflow.SetEmailApprovalRequest;
import telnerex.msgs.Workflow.SetSchemaLocationRequest;
import telnerex.msgs.Workflow.SetSchemaLocationResponse;
import telnerex.msgs.Workflow.SetWebFormInteractionRequest;
import telnerex.msgs.Workflow.SetWorkflowComment;
import telnerex.msgs.Workflow.SetWorkflowOwner;
import telnerex.msgs.Workflow.SetWorkflowProperties;
import telnerex.msgs.Workflow.SetWorkflowRequest;
import telnerex.msgs.Workflow.SetWorkflowResponse;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowDeployments;
import telnerex.msgs.Workflow.WorkflowExecution;
import telnerex.msgs.Workflow.WorkflowHistory;
import telnerex.msgs.Workflow.WorkflowRequest;
import telnerex.msgs.Workflow.WorkflowSchema;
import telnerex.msgs.Workflow.WorkflowUtility;
import telnerex.net.XMLServerObject;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Implements IWorkflowContext as a set of thin request and reply exchanges, with no caching or
 * retained results between calls.
 */
public class WorkflowSessionContext implements IWorkflowContext {
	/**
	 * The only state, never reassigned; each method passes it to XMLServerObject.getInstance when
	 * it sends, so this class holds no server object of its own.
	 */
	private final IContext context;

	/**
	 * Stores the context exactly as given, with no null check in this constructor.
	 */
	public WorkflowSessionContext(IContext context) {
		this.context = context;
	}

	/**
	 * Asks the server to re-encrypt already-encrypted password bytes into another encryption type
	 * rather than encrypting locally.
	 */
	public byte[] encrypt(byte[] password) throws Exception {
		ReEncryptPasswordReq reEncryptPasswordReq = new ReEncryptPasswordReq();
		reEncryptPasswordReq.setPassword(password);
		// The target type is fixed here, so callers cannot choose another one through this method.
		reEncryptPasswordReq.setNewEncType(PasswordEncryptType.CVPASSWORD_ENCRYPTION_VER3.getEnumValue());
		// The explicit type argument and class object let Util.parseResponse hand back a typed
		// ReEncryptPasswordResp whose password bytes become the result.
		ReEncryptPasswordResp response = Util.<ReEncryptPasswordResp> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(reEncryptPasswordReq), ReEncryptPasswordResp.class);
		return response.getPassword();
	}

	/**
	 * Sends an empty request with no filters, so the result is whatever engine list the server
	 * returns, unchanged.
	 */
	public List<ClientEntity> getWorkflowEngines() throws Exception {
		GetEnginesRequest request = new GetEnginesRequest();
		GetEnginesResponse response = Util.<GetEnginesResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetEnginesResponse.class);
		return response.getClients();
	}

	/**
	 * The workflow entity is placed on the request as given, and the server's history list is
	 * returned as is.
	 */
	public List<WorkflowHistory> getWorkflowHistory(WorkflowEntity workflow) throws Exception {
		GetWorkflowHistory request = new GetWorkflowHistory();
		request.setWorkflow(workflow);
		GetWorkflowHistoryResp response = Util.<GetWorkflowHistoryResp> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetWorkflowHistoryResp.class);
		return response.getHistory();
	}

	/**
	 * Returns the whole response object rather than one field, so callers read the version details
	 * from it themselves.
	 */
	public ChangeVersionResponse getChangeVersionInfo(long id) throws Exception {
		ChangeVersionRequest request = new ChangeVersionRequest();
		request.setJobId(id);
		ChangeVersionResponse response = Util.<ChangeVersionResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), ChangeVersionResponse.class);
		return response;
	}

	/**
	 * Relies on the new request already holding client and commcell objects, since ids are set on
	 * the objects its getters return rather than on newly assigned ones.
	 */
	public void setJobVersion(long jobId, int commcellId, int clientId, int version) throws Exception {
		ModifyVersionReq req = new ModifyVersionReq();
		req.getClient().setClientId(clientId);
		req.setJobId(jobId);
		req.getCommCell().setCommCellId(commcellId);
		req.setVersion(version);
		// The one-argument parse is used because the reply carries nothing this method returns.
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(req));
	}

	public WorkflowDeployments getWorkflowDeployments(WorkflowEntity workflow) throws Exception {
		GetWorkflowDeploymentsRequest request = new GetWorkflowDeploymentsRequest();
		request.setWorkflow(workflow);
		GetWorkflowDeploymentsResponse response = Util.<GetWorkflowDeploymentsResponse> parseResponse(XMLServerObject
				.getInstance(context).requestServer(request), GetWorkflowDeploymentsResponse.class);
		return response.getDeployments();
	}

	/**
	 * Whether hidden workflows are requested follows the Utilities setting at call time, so the
	 * same call can return different lists if that setting changes.
	 */
	public List<WorkflowContainer> getWorkflowDefinitions() throws Exception {
		GetWorkflowsRequest request = new GetWorkflowsRequest();
		request.setShowHidden(Utilities.isAllowHiddenWorkflowsEditable());
		GetWorkflowsResponse response = Util.<GetWorkflowsResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetWorkflowsResponse.class);
		return response.getContainer();
	}

	/**
	 * Delegates with version 0, which is sent to the server as the version field unchanged.
	 */
	public WorkflowContainer getWorkflow(WorkflowEntity entity) throws Exception {
		return getWorkflow(entity, 0);
	}

	/**
	 * The entity and version go into one request, and the container from the reply is returned.
	 */
	public WorkflowContainer getWorkflow(WorkflowEntity entity, int version) throws Exception {
		GetWorkflowRequest request = new GetWorkflowRequest();
		request.setWorkflow(entity);
		request.setVersion(version);
		GetWorkflowResponse response = Util.<GetWorkflowResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetWorkflowResponse.class);
		return response.getContainer();
	}

	public SchemaLocation getSchemaLocation(SchemaLocationEntity entity) throws Exception {
		GetSchemaLocationRequest request = new GetSchemaLocationRequest();
		request.setSchemaLocation(entity);
		GetSchemaLocationResponse response = Util.<GetSchemaLocationResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetSchemaLocationResponse.class);
		return response.getLocation();
	}

	/**
	 * Passing null makes the overload below send a request with no location types added.
	 */
	public List<SchemaLocation> getSchemaLocations() throws Exception {
		return getSchemaLocations(null);
	}

	/**
	 * The types array is copied into the request in order, for example {A, B} adds A then B; a
	 * null or empty array adds nothing.
	 */
	public List<SchemaLocation> getSchemaLocations(SchemaLocationType[] types) throws Exception {
		GetSchemaLocationsRequest request = new GetSchemaLocationsRequest();
		if (types != null) {
			for (SchemaLocationType type : types) {
				request.getLocationType().add(type);
			}
		}

		GetSchemaLocationsResponse response = Util.<GetSchemaLocationsResponse> parseResponse(XMLServerObject.getInstance(
				context).requestServer(request), GetSchemaLocationsResponse.class);
		return response.getLocations();
	}

	/**
	 * The flag is sent unchanged, so whether each set carries its activities is decided by the
	 * caller.
	 */
	public List<ActivitySet> getActivitySets(boolean populateActivities) throws Exception {
		GetAllActivitySetsRequest request = new GetAllActivitySetsRequest();
		request.setPopulateActivities(populateActivities);
		GetAllActivitySetsResponse response = Util.<GetAllActivitySetsResponse> parseResponse(XMLServerObject.getInstance(
				context).requestServer(request), GetAllActivitySetsResponse.class);
		return response.getActivitySets();
	}

	public List<Activity> getActivities() throws Exception {
		GetActivitiesRequest request = new GetActivitiesRequest();
		GetActivitiesResponse response = Util.<GetActivitiesResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetActivitiesResponse.class);
		return response.getActivities();
	}

	/**
	 * Looks up one web form interaction by id and returns the details object the response exposes
	 * through getRequest.
	 */
	public InteractionDetails getInteraction(int interactionId) throws Exception {
		GetWebFormInteractionRequest request = new GetWebFormInteractionRequest();
		request.setInteractionId(interactionId);
		GetWebFormInteractionResponse response = Util.<GetWebFormInteractionResponse> parseResponse(XMLServerObject.getInstance(
				context).requestServer(request), GetWebFormInteractionResponse.class);
		return response.getRequest();
	}

	/**
	 * Changes the caller's request by forcing allowAll to true before sending, so any earlier
	 * false value on that object is overwritten and stays true afterwards.
	 */
	public List<InteractionDetails> getInteractions(GetWebFormInteractionsRequest request) throws Exception {
		request.setAllowAll(true);
		GetWebFormInteractionsResponse response = Util.<GetWebFormInteractionsResponse> parseResponse(XMLServerObject.getInstance(
				context).requestServer(request), GetWebFormInteractionsResponse.class);
		return response.getRequest();
	}

	public void deleteInteraction(int interactionId) throws Exception {
		DeleteWebFormInteractionRequest request = new DeleteWebFormInteractionRequest();
		request.setInteractionId(interactionId);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
	}

	/**
	 * Unlike the other setters, this one inspects the raw reply before parsing it.
	 */
	public void setInteraction(int interactionId, String xml) throws Exception {
		SetWebFormInteractionRequest request = new SetWebFormInteractionRequest();
		request.setInteractionId(interactionId);
		request.setInputXml(xml);
		// The reply is kept as a plain Object so it can be tested for GenericResp before any
		// parsing.
		Object response = XMLServerObject.getInstance(context).requestServer(request);
		// error codes -3 and -4 mean the interaction was already completed or cancelled
		if (response instanceof GenericResp) {
			GenericResp genericResp = (GenericResp) response;
			// For codes -3 and -4 the method shows an info message and returns normally, so
			// callers see these cases as success and Util.parseResponse is never reached.
			if (genericResp.getErrorCode() == -3) {
				Utilities.showInfoMessage(WorkflowStringBank.InteractionCompleted.getI18n());
				return;
			} else if (genericResp.getErrorCode() == -4) {
				Utilities.showInfoMessage(WorkflowStringBank.InteractionCancelled.getI18n());
				return;
			}
		}
		// Any other reply, including a GenericResp with a different code, goes to
		// Util.parseResponse as usual.
		Util.parseResponse(response);
	}

	/**
	 * Sends the caller's message object itself instead of building a new request.
	 */
	public void setWorkflowProperties(SetWorkflowProperties properties) throws Exception {
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(properties));
	}

	public void setWorkflowComment(SetWorkflowComment comment) throws Exception {
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(comment));
	}

	/**
	 * Builds an owner request holding only the workflow entity; no user is named on the request.
	 */
	public void takeOwnership(WorkflowEntity entity) throws Exception {
		SetWorkflowOwner owner = new SetWorkflowOwner();
		owner.setWorkflow(entity);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(owner));
	}

	/**
	 * The commcell id is always set to 2 here, whatever client is passed in.
	 */
	public WorkflowExecution getWorkflowExecution(long jobId, ClientEntity client) throws Exception {
		GetWorkflowExecutionReq req = new GetWorkflowExecutionReq();
		req.setClient(client);
		req.setJobId(jobId);
		req.setCommCellId(2);
		GetWorkflowExecutionResp response = Util.<GetWorkflowExecutionResp> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(req), GetWorkflowExecutionResp.class);
		return response.getExecution();
	}

	/**
	 * Wraps the definition in a new SetWorkflowRequest and shares the send and parse path with the
	 * overload below.
	 */
	public WorkflowEntity saveWorkflow(WorkflowDefinition definition) throws Exception {
		SetWorkflowRequest request = new SetWorkflowRequest();
		request.setWorkflow(definition);
		return saveWorkflow(request);
	}

	/**
	 * Returns the workflow entity from the reply, which callers can use in place of what they
	 * sent.
	 */
	public WorkflowEntity saveWorkflow(SetWorkflowRequest request) throws Exception {
		SetWorkflowResponse response = Util.<SetWorkflowResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), SetWorkflowResponse.class);
		return response.getWorkflow();
	}

	public List<WorkflowSchema> getWorkflowSchema() throws Exception {
		GetWorkflowSchemaRequest request = new GetWorkflowSchemaRequest();
		GetWorkflowSchemaResponse response = Util.<GetWorkflowSchemaResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetWorkflowSchemaResponse.class);
		return response.getSchemas();
	}

	/**
	 * Sends the workflow and target client together in one request and keeps no reply data.
	 */
	public void deployWorkflow(WorkflowEntity workflow, ClientEntity client) throws Exception {
		DeployWorkflow request = new DeployWorkflow();
		request.setWorkflow(workflow);
		request.setClient(client);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
	}

	/**
	 * Changes the caller's service object by setting its client before sending, then returns the
	 * imported-activity count from the reply.
	 */
	public int importWebService(ImportSOAPService service, ClientEntity client) throws Exception {
		service.setClient(client);
		ImportSOAPServiceResp response = Util.<ImportSOAPServiceResp> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(service), ImportSOAPServiceResp.class);
		return response.getActivitiesImported();
	}

	/**
	 * The file name is sent as the request location, as a string; this method does not read the
	 * file itself.
	 */
	public void importPackage(String fileName, ClientEntity client) throws Exception {
		ImportActivities request = new ImportActivities();
		request.setLocation(fileName);
		request.setClient(client);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
	}

	/**
	 * The removal and the refresh below build their requests the same way, pairing a location
	 * entity with a client.
	 */
	public void removeLocation(SchemaLocationEntity location, ClientEntity client) throws Exception {
		RemoveSchemaLocationRequest request = new RemoveSchemaLocationRequest();
		request.setSchemaLocation(location);
		request.setClient(client);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
	}

	public void refreshLocation(SchemaLocationEntity location, ClientEntity client) throws Exception {
		RefreshSchemaLocationRequest request = new RefreshSchemaLocationRequest();
		request.setSchemaLocation(location);
		request.setClient(client);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
	}

	/**
	 * The reply is parsed against SetWorkflowResponse and the typed result is not kept.
	 */
	public void deleteWorkflow(WorkflowEntity entity) throws Exception {
		DeleteWorkflow request = new DeleteWorkflow();
		request.setWorkflow(entity);
		Util.<SetWorkflowResponse> parseResponse(XMLServerObject.getInstance(context).requestServer(request),
				SetWorkflowResponse.class);
	}

	public List<WorkflowUtility> getWorkflowUtilities() throws Exception {
		GetAllWorkflowUtilitiesRequest request = new GetAllWorkflowUtilitiesRequest();
		GetAllWorkflowUtilitiesResponse response = Util.<GetAllWorkflowUtilitiesResponse> parseResponse(XMLServerObject
				.getInstance(context).requestServer(request), GetAllWorkflowUtilitiesResponse.class);
		return response.getUtilities();
	}

	/**
	 * Changes the caller's location twice: its modified time is set before sending, so the sent
	 * copy carries the new time, and its location field is then overwritten from the reply.
	 */
	public void saveSchemaLocation(SchemaLocation location) throws Exception {
		SetSchemaLocationRequest request = new SetSchemaLocationRequest();
		// This must come before setLocation on the request so the timestamp is part of the message
		// sent.
		location.setModified(DateUtilities.getNow());
		request.setLocation(location);
		SetSchemaLocationResponse response = Util.<SetSchemaLocationResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), SetSchemaLocationResponse.class);
		// Only the location field is copied back from the reply; other fields of the caller's
		// object keep their values.
		location.setLocation(response.getLocation());
	}

	/**
	 * Sends any WorkflowRequest and returns the raw reply without Util.parseResponse, so callers
	 * must interpret error replies themselves; only RemoteException is declared.
	 */
	public Object execute(WorkflowRequest message) throws RemoteException {
		return XMLServerObject.getInstance(context).requestServer(message);
	}

	/**
	 * The caller's message is sent as given and the whole typed response is returned.
	 */
	public GetWorkflowInputsResp getWorkflowInputs(GetWorkflowInputsReq msg) throws Exception {
		return Util.<GetWorkflowInputsResp> parseResponse(XMLServerObject.getInstance(context).requestServer(msg),
				GetWorkflowInputsResp.class);
	}

	/**
	 * Sends an empty request and returns the approval object from the reply.
	 */
	public EmailApproval getEmailApproval() throws Exception {
		GetEmailApprovalRequest request = new GetEmailApprovalRequest();
		GetEmailApprovalResponse response = Util.<GetEmailApprovalResponse> parseResponse(XMLServerObject.getInstance(context)
				.requestServer(request), GetEmailApprovalResponse.class);
		return response.getApproval();
	}

	/**
	 * The approval object is placed on the request as given, and no reply data is kept.
	 */
	public void setEmailApproval(EmailApproval approval) throws Exception {
		SetEmailApprovalRequest request = new SetEmailApprovalRequest();
		request.setApproval(approval);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
	}

	/**
	 * The configuration XML string is sent unchanged alongside the workflow entity; no parsing or
	 * validation of it happens here.
	 */
	public void saveConfiguration(WorkflowEntity workflow, String configXML) throws Exception {
		SetConfigurationSettings request = new SetConfigurationSettings();
		request.setWorkflow(workflow);
		request.setConfigSettings(configXML);
		Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request));
	}

}
