// Stand-in for the management server (not served): its answers to the requests that read and change what it keeps.
package server;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.App.GenericEntityWrapperWithFlag;
import telnerex.msgs.App.GetSmartFolderAssoc;
import telnerex.msgs.App.GetSmartFolderAssocResp;
import telnerex.msgs.App.ReEncryptPasswordReq;
import telnerex.msgs.App.SmartFolder;
import telnerex.msgs.App.ReEncryptPasswordResp;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CVGui.GenericResp;
import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.SchemaLocationEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.GuiServer.GetAllUsersAndGroupsListRequest;
import telnerex.msgs.GuiServer.GetAllUsersAndGroupsListResponse;
import telnerex.msgs.GuiServer.UserCapability;
import telnerex.msgs.GuiServer.UserGroupCapability;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySet;
import telnerex.msgs.Workflow.BulkDeployment;
import telnerex.msgs.Workflow.BulkDeploymentResult;
import telnerex.msgs.Workflow.BulkDeploymentResults;
import telnerex.msgs.Workflow.DeleteWorkflow;
import telnerex.msgs.Workflow.DeployWorkflow;
import telnerex.msgs.Workflow.GetActivitiesRequest;
import telnerex.msgs.Workflow.GetActivitiesResponse;
import telnerex.msgs.Workflow.GetActivityRequest;
import telnerex.msgs.Workflow.GetActivityResponse;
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
import telnerex.msgs.Workflow.GetWorkflowDeploymentsRequest;
import telnerex.msgs.Workflow.GetWorkflowDeploymentsResponse;
import telnerex.msgs.Workflow.GetWorkflowHistory;
import telnerex.msgs.Workflow.GetWorkflowHistoryResp;
import telnerex.msgs.Workflow.GetWorkflowRequest;
import telnerex.msgs.Workflow.GetWorkflowResponse;
import telnerex.msgs.Workflow.GetWorkflowSchemaRequest;
import telnerex.msgs.Workflow.GetWorkflowSchemaResponse;
import telnerex.msgs.Workflow.GetWorkflowsRequest;
import telnerex.msgs.Workflow.GetWorkflowsResponse;
import telnerex.msgs.Workflow.ImportActivities;
import telnerex.msgs.Workflow.ImportSOAPService;
import telnerex.msgs.Workflow.ImportSOAPServiceResp;
import telnerex.msgs.Workflow.RefreshSchemaLocationRequest;
import telnerex.msgs.Workflow.RemoveSchemaLocationRequest;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.SchemaLocationType;
import telnerex.msgs.Workflow.SetActivityRequest;
import telnerex.msgs.Workflow.SetConfigurationSettings;
import telnerex.msgs.Workflow.SetEmailApprovalRequest;
import telnerex.msgs.Workflow.SetSchemaLocationRequest;
import telnerex.msgs.Workflow.SetSchemaLocationResponse;
import telnerex.msgs.Workflow.SetWorkflowComment;
import telnerex.msgs.Workflow.SetWorkflowOwner;
import telnerex.msgs.Workflow.SetWorkflowProperties;
import telnerex.msgs.Workflow.SetWorkflowRequest;
import telnerex.msgs.Workflow.SetWorkflowResponse;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowDeployments;
import telnerex.msgs.Workflow.WorkflowFlags;
import telnerex.net.CancelLockRequest;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageItem;
import telnerex.net.LockRequest;
import telnerex.msgs.CvEntities.SchedulePolicyEntity;
import telnerex.msgs.TMMsg.TaskInfo;
import telnerex.schedule.GetSchedulePoliciesRequest;
import telnerex.schedule.GetSchedulePoliciesResponse;
import telnerex.treenode.GetCommCellEntitiesResponse;
import telnerex.features.security.share.GetSecurityRequest;
import telnerex.features.security.share.GetSecurityResponse;
import telnerex.features.security.share.SecurityAssociation;
import telnerex.features.security.share.SetSecurityRequest;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.smartfolder.GetSmartFoldersRequest;
import telnerex.smartfolder.GetSmartFoldersResponse;

import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

/**
 * The stand-in server's answers to the requests that read and change what it keeps: workflows
 * (versions, history, comments, properties, owner, configuration, deployments), the activity
 * catalogue, the workflow schemas, schema locations (with the import of activity packages and web
 * services), engines, users, the other CommCell objects, smart folders, the security of objects,
 * email approval, utilities, passwords and locks. Each method answers one request class for the
 * user who made it; a refused request throws a {@link RequestError}.
 */
public class Answers {
    /**
     * Namespace of the WSDL 1.1 elements read by a web service import.
     */
    private static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";
    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    private static final String WEB_SERVICE_CELL = "telnerex.workflow.cell.WebServiceCell";
    private static final String WEB_SERVICE_CLASS = "telnerex.cte.workflow.activities.WebServiceActivity";

    private final Store store;

    Answers(Store store) {
        this.store = store;
    }

    static GenericResp ok() {
        return new GenericResp();
    }

    // Workflows

    public Object answer(SetWorkflowRequest request, String user) throws RequestError {
        WorkflowDefinition definition = request.getWorkflow();
        String name = definition.getName().trim();
        if (name.length() == 0) {
            throw new RequestError("The workflow has no name");
        }
        Store.StoredWorkflow named = store.workflowNamed(name);
        Store.StoredWorkflow stored;
        if (definition.getWorkflowId() > 0) {
            WorkflowEntity entity = new WorkflowEntity();
            entity.setWorkflowId(definition.getWorkflowId());
            stored = store.workflow(entity);
            if (named != null && named != stored) {
                throw new RequestError("A workflow named " + name + " already exists");
            }
            stored.entity.setWorkflowName(name);
        } else if (named != null) {
            if (request.getCheckExisting()) {
                throw new RequestError("A workflow named " + name + " already exists");
            }
            stored = named;
        } else {
            stored = store.addWorkflow(name, store.user(user));
        }
        definition.setWorkflowId(stored.entity.getWorkflowId());
        Store.Version version = new Store.Version();
        version.version = stored.versions.isEmpty() ? 1 : stored.current().version + 1;
        version.definition = definition;
        version.user = store.user(user);
        version.created = Store.now();
        version.comment = request.getWorkflowComment();
        stored.versions.add(version);
        stored.description = definition.getDescription();
        stored.flags |= request.getFlags();
        SetWorkflowResponse response = new SetWorkflowResponse();
        response.setWorkflow(stored.entity);
        return response;
    }

    public Object answer(GetWorkflowsRequest request, String user) {
        GetWorkflowsResponse response = new GetWorkflowsResponse();
        for (Store.StoredWorkflow stored : store.workflows.values()) {
            if (request.getShowHidden() || (stored.flags & WorkflowFlags.HIDDEN.getEnumValue()) == 0) {
                response.getContainer().add(store.container(stored, stored.current()));
            }
        }
        return response;
    }

    public Object answer(GetWorkflowRequest request, String user) throws RequestError {
        Store.StoredWorkflow stored = store.workflow(request.getWorkflow());
        GetWorkflowResponse response = new GetWorkflowResponse();
        response.setContainer(store.container(stored, store.version(stored, request.getVersion())));
        return response;
    }

    public Object answer(GetWorkflowHistory request, String user) throws RequestError {
        Store.StoredWorkflow stored = store.workflow(request.getWorkflow());
        GetWorkflowHistoryResp response = new GetWorkflowHistoryResp();
        for (Store.Version version : stored.versions) {
            response.getHistory().add(store.history(stored, version));
        }
        return response;
    }

    public Object answer(SetWorkflowComment request, String user) throws RequestError {
        Store.StoredWorkflow stored = store.workflow(request.getWorkflow());
        store.version(stored, request.getVersion()).comment = request.getWorkflowComment();
        return ok();
    }

    public Object answer(SetWorkflowProperties request, String user) throws RequestError {
        Store.StoredWorkflow stored = store.workflow(request.getWorkflow());
        stored.description = request.getDescription();
        stored.flags = flag(stored.flags, WorkflowFlags.AUTODEPLOY, request.getAutoDeploy());
        stored.flags = flag(stored.flags, WorkflowFlags.DISABLED, request.getDisabled());
        stored.flags = flag(stored.flags, WorkflowFlags.HIDDEN, request.getHidden());
        return ok();
    }

    private static int flag(int flags, WorkflowFlags flag, int set) {
        return set == 1 ? flags | flag.getEnumValue() : flags & ~flag.getEnumValue();
    }

    public Object answer(SetWorkflowOwner request, String user) throws RequestError {
        store.workflow(request.getWorkflow()).creator = store.user(user);
        return ok();
    }

    public Object answer(SetConfigurationSettings request, String user) throws RequestError {
        store.workflow(request.getWorkflow()).configSettings = request.getConfigSettings();
        return ok();
    }

    public Object answer(DeleteWorkflow request, String user) throws RequestError {
        Store.StoredWorkflow stored = store.workflow(request.getWorkflow());
        store.workflows.remove(stored.entity.getWorkflowId());
        SetWorkflowResponse response = new SetWorkflowResponse();
        response.setWorkflow(stored.entity);
        return response;
    }

    // Deployments

    public Object answer(GetEnginesRequest request, String user) {
        GetEnginesResponse response = new GetEnginesResponse();
        response.getClients().addAll(store.seed.getEngines());
        return response;
    }

    public Object answer(DeployWorkflow request, String user) throws RequestError {
        store.deploy(store.workflow(request.getWorkflow()), store.engine(request.getClient()));
        return ok();
    }

    public Object answer(GetWorkflowDeploymentsRequest request, String user) throws RequestError {
        WorkflowDeployments deployments = new WorkflowDeployments();
        deployments.getDeployments().addAll(store.workflow(request.getWorkflow()).deployments);
        GetWorkflowDeploymentsResponse response = new GetWorkflowDeploymentsResponse();
        response.setDeployments(deployments);
        return response;
    }

    /**
     * Deploys the workflows on the engines; a request marked to be saved as a script is written,
     * without the mark, as the script file at the mark's path on this machine and not run.
     */
    public Object answer(BulkDeployment request, String user) {
        if (request.getSaveAsScript() != null) {
            GenericEntityResponse saved = new GenericEntityResponse();
            String path = request.getSaveAsScript().getPath();
            request.setSaveAsScript(null);
            try {
                Files.writeString(Paths.get(path), XMLEncoder.encode(request));
            } catch (Exception e) {
                saved.setErrorCode(1);
                saved.setErrorString("Cannot write the script " + path + ": " + e);
            }
            return saved;
        }
        BulkDeploymentResults response = new BulkDeploymentResults();
        for (WorkflowEntity workflow : request.getWorkflows()) {
            for (ClientEntity client : request.getClients()) {
                BulkDeploymentResult result = new BulkDeploymentResult();
                result.setWorkflow(workflow);
                result.setClient(client);
                try {
                    Store.StoredWorkflow stored = store.workflow(workflow);
                    ClientEntity engine = store.engine(client);
                    store.deploy(stored, engine);
                    result.setWorkflow(stored.entity);
                    result.setClient(engine);
                } catch (RequestError e) {
                    result.setErrorCode(e.getErrorCode());
                    result.setErrorMessage(e.getMessage());
                }
                response.getResults().add(result);
            }
        }
        return response;
    }

    // Activity catalogue and schemas

    public Object answer(GetActivitiesRequest request, String user) {
        GetActivitiesResponse response = new GetActivitiesResponse();
        for (ActivitySet set : store.seed.getActivitySets()) {
            response.getActivities().addAll(set.getActivities());
        }
        response.getActivities().addAll(store.workflowActivities());
        return response;
    }

    public Object answer(GetActivityRequest request, String user) throws RequestError {
        Activity activity = findActivity(request.getActivity());
        if (activity == null) {
            throw new RequestError("Activity " + request.getActivity().getActivityName() + " does not exist");
        }
        GetActivityResponse response = new GetActivityResponse();
        response.setActivity(activity);
        return response;
    }

    /**
     * @return the activity of that id, or of that namespace and name when the id is 0; null when none
     */
    private Activity findActivity(ActivityEntity entity) {
        for (ActivitySet set : store.seed.getActivitySets()) {
            for (Activity activity : set.getActivities()) {
                ActivityEntity known = activity.getActivity();
                if (entity.getActivityId() > 0 ? known.getActivityId() == entity.getActivityId()
                        : known.getActivityName().equals(entity.getActivityName())
                                && known.getSchemaNamespace().equals(entity.getSchemaNamespace())) {
                    return activity;
                }
            }
        }
        return null;
    }

    private void removeActivity(Activity activity) {
        for (ActivitySet set : store.seed.getActivitySets()) {
            set.getActivities().remove(activity);
        }
    }

    public Object answer(SetActivityRequest request, String user) throws RequestError {
        Activity activity = request.getActivity();
        ActivityEntity entity = activity.getActivity();
        Activity existing = findActivity(entity);
        if (request.getDeleteActivity()) {
            if (existing == null) {
                throw new RequestError("Activity " + entity.getActivityName() + " does not exist");
            }
            removeActivity(existing);
            return ok();
        }
        if (entity.getActivityName().trim().length() == 0) {
            throw new RequestError("The activity has no name");
        }
        if (existing != null && entity.getActivityId() == 0 && !request.getOverwriteActivity()) {
            throw new RequestError("An activity named " + entity.getActivityName() + " already exists");
        }
        ActivitySetEntity setEntity = request.getActivitySet();
        if (setEntity.getActivitySetId() == 0 && setEntity.getActivitySetName().length() == 0) {
            setEntity = activity.getActivitySet();
        }
        if (setEntity.getActivitySetId() == 0 && setEntity.getActivitySetName().length() == 0) {
            throw new RequestError("The activity " + entity.getActivityName() + " has no activity set");
        }
        if (existing != null) {
            removeActivity(existing);
            entity.setActivityId(existing.getActivity().getActivityId());
        } else {
            entity.setActivityId(store.nextActivityId());
        }
        ActivitySet set = store.activitySet(setEntity);
        activity.setActivitySet(set.getActivitySet());
        set.getActivities().add(activity);
        return ok();
    }

    public Object answer(GetAllActivitySetsRequest request, String user) {
        GetAllActivitySetsResponse response = new GetAllActivitySetsResponse();
        for (ActivitySet set : store.seed.getActivitySets()) {
            if (request.getPopulateActivities()) {
                response.getActivitySets().add(set);
            } else {
                ActivitySet copy = new ActivitySet();
                copy.setActivitySet(set.getActivitySet());
                response.getActivitySets().add(copy);
            }
        }
        return response;
    }

    public Object answer(GetWorkflowSchemaRequest request, String user) {
        GetWorkflowSchemaResponse response = new GetWorkflowSchemaResponse();
        response.getSchemas().addAll(store.seed.getSchemas());
        return response;
    }

    // Schema locations: activity packages and web services

    public Object answer(GetSchemaLocationsRequest request, String user) {
        GetSchemaLocationsResponse response = new GetSchemaLocationsResponse();
        for (SchemaLocation location : store.seed.getSchemaLocations()) {
            if (request.getLocationType().isEmpty() || request.getLocationType().contains(location.getLocationType())) {
                response.getLocations().add(location);
            }
        }
        return response;
    }

    public Object answer(GetSchemaLocationRequest request, String user) throws RequestError {
        GetSchemaLocationResponse response = new GetSchemaLocationResponse();
        response.setLocation(location(request.getSchemaLocation()));
        return response;
    }

    private SchemaLocation location(SchemaLocationEntity entity) throws RequestError {
        SchemaLocation location = store.location(entity);
        if (location == null) {
            throw new RequestError("Location " + entity.getSchemaLocationUrl() + " does not exist");
        }
        return location;
    }

    public Object answer(SetSchemaLocationRequest request, String user) {
        SchemaLocation location = request.getLocation();
        SchemaLocation existing = location.getLocation().getSchemaLocationId() > 0 ? store.location(location.getLocation()) : null;
        if (existing != null) {
            store.seed.getSchemaLocations().set(store.seed.getSchemaLocations().indexOf(existing), location);
        } else {
            location.getLocation().setSchemaLocationId(store.nextLocationId());
            store.seed.getSchemaLocations().add(location);
        }
        SetSchemaLocationResponse response = new SetSchemaLocationResponse();
        response.setLocation(location.getLocation());
        return response;
    }

    public Object answer(RemoveSchemaLocationRequest request, String user) throws RequestError {
        store.engine(request.getClient());
        SchemaLocation location = location(request.getSchemaLocation());
        if (location.getLocationType() == SchemaLocationType.INTERNAL) {
            throw new RequestError("The built-in location " + location.getLocation().getSchemaLocationUrl() + " cannot be removed");
        }
        removeActivities(location);
        store.seed.getSchemaLocations().remove(location);
        return ok();
    }

    public Object answer(RefreshSchemaLocationRequest request, String user) throws RequestError {
        store.engine(request.getClient());
        SchemaLocation location = location(request.getSchemaLocation());
        if (location.getLocationType() == SchemaLocationType.JAR) {
            importPackage(location);
        } else if (location.getLocationType() == SchemaLocationType.WEBSERVICE) {
            importWebService(location);
        }
        location.setModified(Store.now());
        return ok();
    }

    public Object answer(ImportActivities request, String user) throws RequestError {
        store.engine(request.getClient());
        SchemaLocation location = newLocation(SchemaLocationType.JAR, request.getLocation());
        importPackage(location);
        keepLocation(location);
        return ok();
    }

    public Object answer(ImportSOAPService request, String user) throws RequestError {
        store.engine(request.getClient());
        ImportSOAPServiceResp response = new ImportSOAPServiceResp();
        SchemaLocation location = newLocation(SchemaLocationType.WEBSERVICE, request.getLocation());
        response.setActivitiesImported(importWebService(location));
        keepLocation(location);
        return response;
    }

    /**
     * @return the location of that type and address, a new one (not yet kept) when there is none
     */
    private SchemaLocation newLocation(SchemaLocationType type, String url) throws RequestError {
        if (url.trim().length() == 0) {
            throw new RequestError("No location given");
        }
        SchemaLocationEntity entity = new SchemaLocationEntity();
        entity.setSchemaLocationUrl(url.trim());
        SchemaLocation location = store.location(entity);
        if (location == null) {
            location = new SchemaLocation();
            location.setLocationType(type);
            entity.setSchemaLocationId(store.nextLocationId());
            location.setLocation(entity);
        }
        location.setModified(Store.now());
        return location;
    }

    /**
     * Keeps a location whose import succeeded, when it is a new one.
     */
    private void keepLocation(SchemaLocation location) {
        if (!store.seed.getSchemaLocations().contains(location)) {
            store.seed.getSchemaLocations().add(location);
        }
    }

    /**
     * Removes the activities imported from a location (their schema id is the location's id).
     */
    private void removeActivities(SchemaLocation location) {
        int id = location.getLocation().getSchemaLocationId();
        for (ActivitySet set : store.seed.getActivitySets()) {
            set.getActivities().removeIf(activity -> activity.getActivity().getSchemaId() == id);
        }
        store.seed.getActivitySets().removeIf(set -> set.getActivities().isEmpty());
    }

    /**
     * Imports the activities of a package: a jar (zip) whose .xml entries are activities exported
     * from the editor's palette (SetActivityRequest XML). Each goes into its own activity set, and
     * replaces the activity of the same namespace and name.
     *
     * @return the number of activities imported
     */
    private int importPackage(SchemaLocation location) throws RequestError {
        String file = location.getLocation().getSchemaLocationUrl();
        List<SetActivityRequest> activities = new ArrayList<SetActivityRequest>();
        try (ZipFile zip = new ZipFile(file)) {
            for (Iterator<? extends ZipEntry> entries = zip.entries().asIterator(); entries.hasNext();) {
                ZipEntry entry = entries.next();
                if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".xml")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        activities.add(XMLDecoder.decode(in, new SetActivityRequest()));
                    }
                }
            }
        } catch (Exception e) {
            throw new RequestError("Cannot read the package " + file + ": " + e.getMessage());
        }
        if (activities.isEmpty()) {
            throw new RequestError("The package " + file + " holds no activities");
        }
        removeActivities(location);
        for (SetActivityRequest request : activities) {
            request.getActivity().getActivity().setActivityId(0);
            request.getActivity().getActivity().setSchemaId(location.getLocation().getSchemaLocationId());
            request.setOverwriteActivity(true);
            answer(request, "");
        }
        return activities.size();
    }

    /**
     * Imports the operations of a web service as activities: reads the WSDL (1.1) at the location
     * (a URL or a file) and makes one activity per operation of its port types, whose inputs and
     * outputs are the parts of the operation's input and output messages. The activities go into
     * the set "WebServices.<service name>".
     *
     * @return the number of activities imported
     */
    private int importWebService(SchemaLocation location) throws RequestError {
        String url = location.getLocation().getSchemaLocationUrl();
        Document wsdl;
        try (InputStream in = open(url)) {
            wsdl = new SAXBuilder().build(in);
        } catch (java.io.IOException e) {
            throw new RequestError("Could not retrieve wsdl from " + url);
        } catch (Exception e) {
            throw new RequestError("Error parsing wsdl from " + url);
        }
        Element definitions = wsdl.getRootElement();
        String namespace = definitions.getAttributeValue("targetNamespace", "");
        String service = definitions.getAttributeValue("name", "");
        if (definitions.getChild("service", definitions.getNamespace()) != null) {
            service = definitions.getChild("service", definitions.getNamespace()).getAttributeValue("name", service);
        }
        List<Activity> activities = new ArrayList<Activity>();
        for (Element portType : definitions.getChildren("portType", definitions.getNamespace())) {
            for (Element operation : portType.getChildren("operation", definitions.getNamespace())) {
                Activity activity = new Activity();
                activity.getActivity().setActivityName(operation.getAttributeValue("name"));
                activity.getActivity().setSchemaNamespace(namespace);
                activity.getActivity().setSchemaId(location.getLocation().getSchemaLocationId());
                activity.setClassName(WEB_SERVICE_CLASS);
                activity.setCellClass(WEB_SERVICE_CELL);
                activity.setInbound(true);
                activity.setDisplayName(operation.getAttributeValue("name"));
                activity.setDescription(operation.getChildTextTrim("documentation", definitions.getNamespace()));
                activity.getActivitySchema().setInputs(parts(definitions, operation.getChild("input", definitions.getNamespace()), "inputs"));
                activity.getActivitySchema().setOutputs(parts(definitions, operation.getChild("output", definitions.getNamespace()), "outputs"));
                activities.add(activity);
            }
        }
        if (!WSDL_NAMESPACE.equals(definitions.getNamespaceURI()) || activities.isEmpty()) {
            throw new RequestError("no operations found in WSDL document " + url);
        }
        removeActivities(location);
        ActivitySetEntity setEntity = new ActivitySetEntity();
        setEntity.setActivitySetName("WebServices." + (service.length() > 0 ? service : namespace));
        ActivitySet set = store.activitySet(setEntity);
        for (Activity activity : activities) {
            activity.getActivity().setActivityId(store.nextActivityId());
            activity.setActivitySet(set.getActivitySet());
            set.getActivities().add(activity);
        }
        return activities.size();
    }

    private static InputStream open(String url) throws java.io.IOException {
        if (url.matches("(?i)(https?|file):.*")) {
            return URI.create(url).toURL().openStream();
        }
        return Files.newInputStream(Paths.get(url));
    }

    /**
     * @return the schema of the parts of the message an operation's input or output names
     */
    private static XMLSchema parts(Element definitions, Element io, String name) {
        XMLSchema schema = new XMLSchema();
        schema.setName(name);
        if (io == null) {
            return schema;
        }
        String message = io.getAttributeValue("message", "");
        message = message.substring(message.indexOf(':') + 1);
        for (Element candidate : definitions.getChildren("message", definitions.getNamespace())) {
            if (message.equals(candidate.getAttributeValue("name"))) {
                for (Element part : candidate.getChildren("part", definitions.getNamespace())) {
                    XMLSchema child = new XMLSchema();
                    child.setName(part.getAttributeValue("name"));
                    String type = part.getAttributeValue("type", "");
                    int colon = type.indexOf(':');
                    Namespace typeNamespace = part.getNamespace(colon < 0 ? "" : type.substring(0, colon));
                    boolean simple = type.length() > 0 && typeNamespace != null && XSD_NAMESPACE.equals(typeNamespace.getURI());
                    child.setType("{" + XSD_NAMESPACE + "}" + (simple ? type.substring(colon + 1) : "anyType"));
                    schema.getChildren().add(child);
                }
            }
        }
        return schema;
    }

    // Email approval, utilities, passwords, users

    public Object answer(GetEmailApprovalRequest request, String user) {
        GetEmailApprovalResponse response = new GetEmailApprovalResponse();
        response.setApproval(store.seed.getEmailApproval());
        return response;
    }

    public Object answer(SetEmailApprovalRequest request, String user) {
        // the console sends the password only when the user changed it
        if (request.getApproval().getPassword() == null) {
            request.getApproval().setPassword(store.seed.getEmailApproval().getPassword());
        }
        store.seed.setEmailApproval(request.getApproval());
        return ok();
    }

    public Object answer(GetAllWorkflowUtilitiesRequest request, String user) {
        GetAllWorkflowUtilitiesResponse response = new GetAllWorkflowUtilitiesResponse();
        response.getUtilities().addAll(store.seed.getUtilities());
        return response;
    }

    /**
     * The stand-in keeps passwords as they are sent, so a password re-encrypted for another
     * encryption type is the same bytes.
     */
    public Object answer(ReEncryptPasswordReq request, String user) {
        ReEncryptPasswordResp response = new ReEncryptPasswordResp();
        response.setPassword(request.getPassword());
        return response;
    }

    public Object answer(GetAllUsersAndGroupsListRequest request, String user) {
        GetAllUsersAndGroupsListResponse response = new GetAllUsersAndGroupsListResponse();
        for (UserEntity known : store.seed.getUsers()) {
            UserCapability capability = new UserCapability();
            capability.setUser(known);
            response.getUserAndGroupCapabilityList().getUserCapabilities().add(capability);
        }
        for (UserGroupEntity group : store.seed.getUserGroups()) {
            UserGroupCapability capability = new UserGroupCapability();
            capability.setGroup(group);
            response.getUserAndGroupCapabilityList().getUserGroupCapabilities().add(capability);
        }
        return response;
    }

    /**
     * The CommCell's objects; its clients are the workflow engines and the other clients. The
     * request (telnerex.treenode.GetCommCellEntitiesRequest, which has no fields) is taken by its
     * name: its class also sends itself through the console's workflow code, which the server does
     * not build on.
     */
    public Object answerGetCommCellEntitiesRequest(Object request, String user) {
        GetCommCellEntitiesResponse response = new GetCommCellEntitiesResponse();
        response.getCommCells().addAll(store.seed.getCommCells());
        response.getCredentials().addAll(store.seed.getCredentials());
        response.getClients().addAll(store.seed.getEngines());
        response.getClients().addAll(store.seed.getClients());
        response.getClientGroups().addAll(store.seed.getClientGroups());
        response.getLibraries().addAll(store.seed.getLibraries());
        response.getMediaAgents().addAll(store.seed.getMediaAgents());
        response.getStoragePolicies().addAll(store.seed.getStoragePolicies());
        return response;
    }

    /**
     * The schedule policies, as tasks; the stand-in associates them with no entity, so each applies
     * to every entity.
     */
    public Object answer(GetSchedulePoliciesRequest request, String user) {
        GetSchedulePoliciesResponse response = new GetSchedulePoliciesResponse();
        for (SchedulePolicyEntity policy : store.seed.getSchedulePolicies()) {
            TaskInfo task = new TaskInfo();
            task.getTask().getTask().setTaskId(policy.getSchedulePolicyId());
            task.getTask().getTask().setTaskName(policy.getSchedulePolicyName());
            response.getTaskInfo().add(task);
        }
        return response;
    }

    /**
     * The smart folders that group entities of the kind asked, but for the sub folders of others;
     * the stand-in's smart folders all group workflows.
     */
    public Object answer(GetSmartFoldersRequest request, String user) {
        GetSmartFoldersResponse response = new GetSmartFoldersResponse();
        if (request.getEntityType() == EntityType.WORKFLOW_ENTITY) {
            response.getSmartFolders().addAll(store.seed.getSmartFolders());
            for (SmartFolderMember member : store.seed.getSmartFolderMembers()) {
                if (member.getEntity().get_type_() == EntityType.SMART_FOLDER_ENTITY) {
                    response.getSmartFolders().remove(store.smartFolder(member.getEntity().getSmartFolderId()));
                }
            }
        }
        return response;
    }

    /**
     * The workflows and sub folders a smart folder holds, one level deep; a workflow that is not
     * saved (any more) is left out.
     */
    public Object answer(GetSmartFolderAssoc request, String user) throws RequestError {
        int id = request.getEntity().getSmartFolderId();
        if (store.smartFolder(id) == null) {
            throw new RequestError("Smart folder " + id + " does not exist");
        }
        GetSmartFolderAssocResp response = new GetSmartFolderAssocResp();
        for (SmartFolderMember member : store.seed.getSmartFolderMembers()) {
            if (member.getSmartFolderId() != id) {
                continue;
            }
            GenericEntity entity = new GenericEntity();
            entity.set_type_(member.getEntity().get_type_());
            if (entity.get_type_() == EntityType.WORKFLOW_ENTITY) {
                Store.StoredWorkflow stored = member.getEntity().getWorkflowId() > 0 ? store.workflows.get(member.getEntity().getWorkflowId())
                        : store.workflowNamed(member.getEntity().getWorkflowName());
                if (stored == null) {
                    continue;
                }
                entity.setWorkflowId(stored.entity.getWorkflowId());
                entity.setWorkflowName(stored.entity.getWorkflowName());
            } else {
                SmartFolder folder = store.smartFolder(member.getEntity().getSmartFolderId());
                entity.setSmartFolderId(folder.getFolderEntity().getSmartFolderId());
                entity.setSmartFolderName(folder.getFolderEntity().getSmartFolderName());
            }
            GenericEntityWrapperWithFlag association = new GenericEntityWrapperWithFlag();
            association.getEntityWrapper().setEntity(entity);
            response.getAssociations().add(association);
        }
        return response;
    }

    /**
     * The users and groups associated with an object (none until some are set) and the roles they
     * can be given.
     */
    public Object answer(GetSecurityRequest request, String user) {
        GetSecurityResponse response = new GetSecurityResponse();
        List<SecurityAssociation> associations = store.security.get(request.getEntityType() + ":" + request.getEntityId());
        if (associations != null) {
            response.getAssociations().addAll(associations);
        }
        response.getRoles().addAll(store.seed.getRoles());
        return response;
    }

    /**
     * Replaces the users and groups associated with an object.
     */
    public Object answer(SetSecurityRequest request, String user) {
        store.security.put(request.getEntityType() + ":" + request.getEntityId(),
                new ArrayList<SecurityAssociation>(request.getAssociations()));
        return ok();
    }

    // Locks of the GUI server

    /**
     * Grants the lock unless another handle holds the same object; the reply names the holder either
     * way. The stand-in keeps no capabilities: the reply gives 0.
     */
    public Object answer(LockRequest request, String user) {
        String key = request.getLockType() + ":" + request.getEntityId() + ":" + request.getSubIds();
        GUIMessage reply = new GUIMessage(GUIMessage.REPLY);
        Store.Lock held = store.locks.get(key);
        if (held != null) {
            reply.getItems().add(new GUIMessageItem(GUIMessage.RESPONSE_ITEM, 1, "Locked by " + held.user));
            reply.getItems().add(new GUIMessageItem(GUIMessage.LOCK_ITEM, 0, held.time, 0, held.user));
            return reply;
        }
        Store.Lock lock = new Store.Lock();
        lock.handle = store.nextLockHandle();
        lock.user = user;
        lock.time = Store.now();
        store.locks.put(key, lock);
        reply.getItems().add(new GUIMessageItem(GUIMessage.RESPONSE_ITEM, 0, ""));
        reply.getItems().add(new GUIMessageItem(GUIMessage.LOCK_ITEM, lock.handle, lock.time, 0, user));
        return reply;
    }

    public Object answer(CancelLockRequest request, String user) {
        store.locks.values().removeIf(lock -> lock.handle == request.getLockHandle());
        return new GUIMessage(GUIMessage.ACKNOWLEDGE);
    }
}
