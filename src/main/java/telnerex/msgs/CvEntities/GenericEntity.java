package telnerex.msgs.CvEntities;

/**
 * An entity of any kind: _type_ tells which, and the fields of that kind are set.
 * Used as a query filter and in the smart folder messages.
 */
public class GenericEntity implements java.io.Serializable {
    private EntityType _type_;
    private int workflowId;
    private String workflowName;
    private int smartFolderId;
    private String smartFolderName;

    public GenericEntity() {
    }

    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }

    public int getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(int workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowName() {
        return workflowName == null ? "" : workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public int getSmartFolderId() {
        return smartFolderId;
    }

    public void setSmartFolderId(int smartFolderId) {
        this.smartFolderId = smartFolderId;
    }

    public String getSmartFolderName() {
        return smartFolderName == null ? "" : smartFolderName;
    }

    public void setSmartFolderName(String smartFolderName) {
        this.smartFolderName = smartFolderName;
    }
}
