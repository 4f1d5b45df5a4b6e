/*
 * Identifies a client group by id and name, with its EntityType kind in _type_; the name getter
 * returns "" when the name is unset.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a client group.
 */
public class ClientGroupEntity implements java.io.Serializable {
    private int clientGroupId;
    private String clientGroupName;
    private EntityType _type_;

    public ClientGroupEntity() {
    }

    public int getClientGroupId() {
        return clientGroupId;
    }

    public void setClientGroupId(int clientGroupId) {
        this.clientGroupId = clientGroupId;
    }

    public String getClientGroupName() {
        return clientGroupName == null ? "" : clientGroupName;
    }

    public void setClientGroupName(String clientGroupName) {
        this.clientGroupName = clientGroupName;
    }

    /**
     * Unlike the name, this returns null when no kind was set; nothing here fills in
     * CLIENT_GROUP_ENTITY automatically.
     */
    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }
}
