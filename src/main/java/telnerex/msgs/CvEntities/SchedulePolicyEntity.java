/*
 * Serializable bean with a schedule policy's id, name and entity type tag; setters store values as
 * given, so an unset id stays 0 and the type null.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a schedule policy.
 */
public class SchedulePolicyEntity implements java.io.Serializable {
    private int schedulePolicyId;
    private String schedulePolicyName;
    private EntityType _type_;

    public SchedulePolicyEntity() {
    }

    public int getSchedulePolicyId() {
        return schedulePolicyId;
    }

    public void setSchedulePolicyId(int schedulePolicyId) {
        this.schedulePolicyId = schedulePolicyId;
    }

    public String getSchedulePolicyName() {
        // Returns "" rather than null; a policy set up by id alone, say 7, still reports the name
        // "".
        return schedulePolicyName == null ? "" : schedulePolicyName;
    }

    public void setSchedulePolicyName(String schedulePolicyName) {
        this.schedulePolicyName = schedulePolicyName;
    }

    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }
}
