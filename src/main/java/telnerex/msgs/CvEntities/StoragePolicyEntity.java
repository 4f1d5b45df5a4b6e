/*
 * Serializable bean holding a storage policy's id, name and entity type tag; values are stored as
 * given, with an unset id reading 0 and the type null.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a storage policy.
 */
public class StoragePolicyEntity implements java.io.Serializable {
    private int storagePolicyId;
    private String storagePolicyName;
    private EntityType _type_;

    public StoragePolicyEntity() {
    }

    public int getStoragePolicyId() {
        return storagePolicyId;
    }

    public void setStoragePolicyId(int storagePolicyId) {
        this.storagePolicyId = storagePolicyId;
    }

    public String getStoragePolicyName() {
        // An unset or null name comes back as "", never null.
        return storagePolicyName == null ? "" : storagePolicyName;
    }

    public void setStoragePolicyName(String storagePolicyName) {
        this.storagePolicyName = storagePolicyName;
    }

    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }
}
