/*
 * Serializable bean with a user's id, name and entity type tag; UserCapability wraps it in the
 * user and group lists.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a user.
 */
public class UserEntity implements java.io.Serializable {
    private int userId;
    private String userName;
    private EntityType _type_;

    public UserEntity() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // Null is turned into "" here, so the getter never returns null.
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }
}
