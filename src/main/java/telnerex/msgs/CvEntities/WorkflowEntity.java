/*
 * Serializable bean with a workflow's id, name and entity type tag; setters keep values as given,
 * so an unset id stays 0 and the type null.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a workflow.
 */
public class WorkflowEntity implements java.io.Serializable {
    private int workflowId;
    private String workflowName;
    private EntityType _type_;

    public WorkflowEntity() {
    }

    public int getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(int workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowName() {
        // Returns "" for a null name, never null.
        return workflowName == null ? "" : workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }
}
