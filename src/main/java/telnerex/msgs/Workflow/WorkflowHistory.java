/*
 * Serializable record of one saved workflow version: the workflow, version number, saving user,
 * creation time in UTC seconds, comment and deployments. The workflow, user and deployments
 * getters create an empty object or list on first read and keep it. The comment getter returns ""
 * for null without storing anything.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A version of a workflow: who saved it and when (UTC seconds), its comment and where it is
 * deployed.
 */
public class WorkflowHistory implements java.io.Serializable {
    private WorkflowEntity workflow;
    private int version;
    private UserEntity user;
    private int created;
    private String workflowComment;
    private List<WorkflowDeployment> deployments;

    public WorkflowHistory() {
    }

    public WorkflowEntity getWorkflow() {
        if (workflow == null) {
            workflow = new WorkflowEntity();
        }
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public UserEntity getUser() {
        if (user == null) {
            user = new UserEntity();
        }
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getWorkflowComment() {
        // The field stays null here, so only setWorkflowComment stores a comment.
        return workflowComment == null ? "" : workflowComment;
    }

    public void setWorkflowComment(String workflowComment) {
        this.workflowComment = workflowComment;
    }

    public List<WorkflowDeployment> getDeployments() {
        // The stored list itself is returned, so deployments added to it stay in this record;
        // after setDeployments(null) the next call starts a new empty list.
        if (deployments == null) {
            deployments = new ArrayList<WorkflowDeployment>();
        }
        return deployments;
    }

    public void setDeployments(List<WorkflowDeployment> deployments) {
        this.deployments = deployments;
    }
}
