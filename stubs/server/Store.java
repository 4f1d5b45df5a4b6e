// Stand-in for the management server (not served): the state it keeps in memory.
package server;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.features.security.share.SecurityAssociation;
import telnerex.msgs.App.SmartFolder;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.SchemaLocationEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySet;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.SchemaWrapper;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowDeployment;
import telnerex.msgs.Workflow.WorkflowFlags;
import telnerex.msgs.Workflow.WorkflowHistory;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of the stand-in server: the seed's lists (catalogue, schemas, locations, engines, users
 * and the other CommCell objects, email approval), the workflows with their versions, history,
 * deployments and configuration, the security of objects and the locks. Callers hold the store's
 * monitor while they use it.
 * <p>
 * The saved workflows that are not hidden are activities too, in the activity set
 * {@value #WORKFLOWS_SET}: each runs its workflow (the class ExecuteWorkflow).
 */
public class Store {
    /**
     * A workflow and its versions; the last version is the current one.
     */
    public static class StoredWorkflow {
        final WorkflowEntity entity = new WorkflowEntity();
        final List<Version> versions = new ArrayList<Version>();
        final List<WorkflowDeployment> deployments = new ArrayList<WorkflowDeployment>();
        String description = "";
        int flags;
        UserEntity creator;
        String configSettings = "";

        Version current() {
            return versions.get(versions.size() - 1);
        }
    }

    /**
     * One saved version of a workflow.
     */
    public static class Version {
        int version;
        WorkflowDefinition definition;
        UserEntity user;
        int created;
        String comment = "";
    }

    /**
     * A lock held on an object of the CommCell.
     */
    static class Lock {
        int handle;
        String user;
        int time;
    }

    static final String WORKFLOWS_SET = "Workflows";
    static final String WORKFLOWS_NAMESPACE = "workflows";
    static final String EXECUTE_WORKFLOW_CLASS = "telnerex.cte.workflow.activities.ExecuteWorkflow";
    static final String EXECUTE_WORKFLOW_CELL = "telnerex.workflow.cell.ActivityCell";

    final Seed seed;
    /**
     * The activity set of the saved workflows.
     */
    final ActivitySetEntity workflowsSet = new ActivitySetEntity();
    final Map<Integer, StoredWorkflow> workflows = new LinkedHashMap<Integer, StoredWorkflow>();
    final Map<String, Lock> locks = new HashMap<String, Lock>();
    /**
     * The users and groups associated with each object, by "type:id" of the object.
     */
    final Map<String, List<SecurityAssociation>> security = new HashMap<String, List<SecurityAssociation>>();
    private int nextWorkflowId = 1;
    private int nextDeployId = 1;
    private int nextLockHandle = 1;
    private int nextActivityId = 1;
    private int nextActivitySetId = 1;
    private int nextLocationId = 1;

    Store(Seed seed) {
        this.seed = seed;
        for (ActivitySet set : seed.getActivitySets()) {
            nextActivitySetId = Math.max(nextActivitySetId, set.getActivitySet().getActivitySetId() + 1);
            for (Activity activity : set.getActivities()) {
                activity.setActivitySet(set.getActivitySet());
                nextActivityId = Math.max(nextActivityId, activity.getActivity().getActivityId() + 1);
            }
        }
        for (SchemaLocation location : seed.getSchemaLocations()) {
            nextLocationId = Math.max(nextLocationId, location.getLocation().getSchemaLocationId() + 1);
        }
        workflowsSet.setActivitySetId(nextActivitySetId++);
        workflowsSet.setActivitySetName(WORKFLOWS_SET);
    }

    /**
     * Reads the seed file.
     */
    static Store load(Path seedFile) throws Exception {
        try (InputStream in = Files.newInputStream(seedFile)) {
            return new Store(XMLDecoder.decode(in, new Seed()));
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * @return the user of that name, or a user with the name alone (id 0) when the seed has none
     */
    UserEntity user(String name) {
        for (UserEntity user : seed.getUsers()) {
            if (user.getUserName().equalsIgnoreCase(name)) {
                return user;
            }
        }
        UserEntity user = new UserEntity();
        user.setUserName(name);
        return user;
    }

    /**
     * @return the engine named by id, or by name when the id is 0
     */
    ClientEntity engine(ClientEntity client) throws RequestError {
        for (ClientEntity engine : seed.getEngines()) {
            if (client.getClientId() > 0 ? engine.getClientId() == client.getClientId()
                    : engine.getClientName().equalsIgnoreCase(client.getClientName())) {
                return engine;
            }
        }
        throw new RequestError("Workflow engine " + describe(client.getClientId(), client.getClientName()) + " does not exist");
    }

    /**
     * @return the workflow named by id, or by name when the id is 0
     */
    StoredWorkflow workflow(WorkflowEntity entity) throws RequestError {
        if (entity.getWorkflowId() > 0) {
            StoredWorkflow stored = workflows.get(entity.getWorkflowId());
            if (stored != null) {
                return stored;
            }
        } else {
            StoredWorkflow stored = workflowNamed(entity.getWorkflowName());
            if (stored != null) {
                return stored;
            }
        }
        throw new RequestError("Workflow " + describe(entity.getWorkflowId(), entity.getWorkflowName()) + " does not exist");
    }

    StoredWorkflow workflowNamed(String name) {
        for (StoredWorkflow stored : workflows.values()) {
            if (stored.entity.getWorkflowName().equalsIgnoreCase(name)) {
                return stored;
            }
        }
        return null;
    }

    /**
     * @param version the version, 0 for the current one
     */
    Version version(StoredWorkflow stored, int version) throws RequestError {
        if (version == 0) {
            return stored.current();
        }
        for (Version saved : stored.versions) {
            if (saved.version == version) {
                return saved;
            }
        }
        throw new RequestError("Workflow " + stored.entity.getWorkflowName() + " has no version " + version);
    }

    /**
     * Adds a workflow with its first version.
     */
    StoredWorkflow addWorkflow(String name, UserEntity creator) {
        StoredWorkflow stored = new StoredWorkflow();
        stored.entity.setWorkflowId(nextWorkflowId++);
        stored.entity.setWorkflowName(name);
        stored.creator = creator;
        workflows.put(stored.entity.getWorkflowId(), stored);
        return stored;
    }

    /**
     * @return the activities of the saved workflows that are not hidden, named as their workflows
     */
    List<Activity> workflowActivities() {
        List<Activity> activities = new ArrayList<Activity>();
        for (StoredWorkflow stored : workflows.values()) {
            if ((stored.flags & WorkflowFlags.HIDDEN.getEnumValue()) == 0) {
                Activity activity = new Activity();
                activity.getActivity().setActivityName(stored.entity.getWorkflowName());
                activity.getActivity().setSchemaNamespace(WORKFLOWS_NAMESPACE);
                activity.setActivitySet(workflowsSet);
                activity.setClassName(EXECUTE_WORKFLOW_CLASS);
                activity.setCellClass(EXECUTE_WORKFLOW_CELL);
                activity.setInbound(true);
                activity.setDisplayName(stored.entity.getWorkflowName());
                activity.setDescription(stored.description);
                activity.getActivitySchema().getInputs().setName("inputs");
                activity.getActivitySchema().getOutputs().setName("outputs");
                activities.add(activity);
            }
        }
        return activities;
    }

    /**
     * @return the smart folder of that id, null when none
     */
    SmartFolder smartFolder(int id) {
        for (SmartFolder folder : seed.getSmartFolders()) {
            if (folder.getFolderEntity().getSmartFolderId() == id) {
                return folder;
            }
        }
        return null;
    }

    WorkflowContainer container(StoredWorkflow stored, Version version) {
        WorkflowContainer container = new WorkflowContainer();
        container.setEntity(stored.entity);
        container.setVersion(version.version);
        container.setDescription(stored.description);
        container.setFlags(stored.flags);
        container.setCreator(stored.creator);
        container.setDeployments(stored.deployments);
        container.setConfigSettings(stored.configSettings);
        container.setWorkflow(version.definition);
        return container;
    }

    WorkflowHistory history(StoredWorkflow stored, Version version) {
        WorkflowHistory history = new WorkflowHistory();
        history.setWorkflow(stored.entity);
        history.setVersion(version.version);
        history.setUser(version.user);
        history.setCreated(version.created);
        history.setWorkflowComment(version.comment);
        for (WorkflowDeployment deployment : stored.deployments) {
            if (deployment.getVersion() == version.version) {
                history.getDeployments().add(deployment);
            }
        }
        return history;
    }

    /**
     * Deploys the current version of a workflow on an engine, in place of an earlier deployment there,
     * with the configuration schema and values of that version.
     */
    WorkflowDeployment deploy(StoredWorkflow stored, ClientEntity engine) throws RequestError {
        stored.deployments.removeIf(deployment -> deployment.getClient().getClientId() == engine.getClientId());
        WorkflowDeployment deployment = new WorkflowDeployment();
        deployment.setDeployId(nextDeployId++);
        deployment.setClient(engine);
        deployment.setVersion(stored.current().version);
        deployment.setDeployed(now());
        SchemaWrapper configuration = new SchemaWrapper();
        configuration.setSchema(stored.current().definition.getSchema().getConfiguration());
        configuration.setXmlDefinition(stored.current().definition.getConfiguration());
        try {
            deployment.setInputSchema(XMLEncoder.encode(configuration));
        } catch (Exception e) {
            throw new RequestError("Cannot keep the configuration: " + e.getMessage());
        }
        stored.deployments.add(deployment);
        return deployment;
    }

    /**
     * @return the activity set of that id, or of that name when the id is 0, made when there is none
     */
    ActivitySet activitySet(ActivitySetEntity entity) {
        for (ActivitySet set : seed.getActivitySets()) {
            if (entity.getActivitySetId() > 0 ? set.getActivitySet().getActivitySetId() == entity.getActivitySetId()
                    : set.getActivitySet().getActivitySetName().equalsIgnoreCase(entity.getActivitySetName())) {
                return set;
            }
        }
        ActivitySet set = new ActivitySet();
        set.getActivitySet().setActivitySetId(nextActivitySetId++);
        set.getActivitySet().setActivitySetName(entity.getActivitySetName());
        seed.getActivitySets().add(set);
        return set;
    }

    int nextActivityId() {
        return nextActivityId++;
    }

    /**
     * @return the schema location of that id, or of that address when the id is 0; null when none
     */
    SchemaLocation location(SchemaLocationEntity entity) {
        for (SchemaLocation location : seed.getSchemaLocations()) {
            if (entity.getSchemaLocationId() > 0 ? location.getLocation().getSchemaLocationId() == entity.getSchemaLocationId()
                    : location.getLocation().getSchemaLocationUrl().equals(entity.getSchemaLocationUrl())) {
                return location;
            }
        }
        return null;
    }

    int nextLocationId() {
        return nextLocationId++;
    }

    int nextLockHandle() {
        return nextLockHandle++;
    }

    private static String describe(int id, String name) {
        return id > 0 ? String.valueOf(id) : name;
    }
}
