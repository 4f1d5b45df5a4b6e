/*
 * Carries one workflow entity, a description and three int flags. getWorkflow creates and stores
 * an empty WorkflowEntity on first read, so it never returns null and changes made to the returned
 * entity stay in this request; getDescription returns "" for null. The flags are plain ints that
 * start at 0, and their setters store any int without checking that it is 0 or 1.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Sets a workflow's description and its auto-deploy, disabled and hidden flags (1 = set, 0 = not).
 */
public class SetWorkflowProperties implements java.io.Serializable {
    private WorkflowEntity workflow;
    private String description;
    private int autoDeploy;
    private int disabled;
    private int hidden;

    public SetWorkflowProperties() {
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

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAutoDeploy() {
        return autoDeploy;
    }

    public void setAutoDeploy(int autoDeploy) {
        this.autoDeploy = autoDeploy;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }
}
