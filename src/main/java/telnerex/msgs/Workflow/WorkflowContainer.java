/*
 * Groups what is stored for one workflow version: identity, metadata, creator, deployments,
 * configuration text and definition. Getters for the object and list fields create and store an
 * empty instance on first read, so none of them returns null and a caller can add to the returned
 * list or edit the returned object in place. String getters return "" for null, and version and
 * flags start at 0.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved workflow: the entity naming it, its version, description and flags (WorkflowFlags), its
 * creator, its deployments, its configuration settings (XML text) and its definition.
 */
public class WorkflowContainer implements java.io.Serializable {
    private WorkflowEntity entity;
    private int version;
    private String description;
    private int flags;
    private UserEntity creator;
    /**
     * getDeployments returns the stored list itself, so adding to it changes this container; a
     * list passed to setDeployments is kept as given, not copied.
     */
    private List<WorkflowDeployment> deployments;
    /**
     * configSettings is plain text, separate from the configuration field of the workflow
     * definition, and nothing in this class keeps the two in step.
     */
    private String configSettings;
    private WorkflowDefinition workflow;

    public WorkflowContainer() {
    }

    public WorkflowEntity getEntity() {
        if (entity == null) {
            entity = new WorkflowEntity();
        }
        return entity;
    }

    public void setEntity(WorkflowEntity entity) {
        this.entity = entity;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public UserEntity getCreator() {
        if (creator == null) {
            creator = new UserEntity();
        }
        return creator;
    }

    public void setCreator(UserEntity creator) {
        this.creator = creator;
    }

    public List<WorkflowDeployment> getDeployments() {
        if (deployments == null) {
            deployments = new ArrayList<WorkflowDeployment>();
        }
        return deployments;
    }

    public void setDeployments(List<WorkflowDeployment> deployments) {
        this.deployments = deployments;
    }

    public String getConfigSettings() {
        return configSettings == null ? "" : configSettings;
    }

    public void setConfigSettings(String configSettings) {
        this.configSettings = configSettings;
    }

    public WorkflowDefinition getWorkflow() {
        if (workflow == null) {
            workflow = new WorkflowDefinition();
        }
        return workflow;
    }

    public void setWorkflow(WorkflowDefinition workflow) {
        this.workflow = workflow;
    }
}
