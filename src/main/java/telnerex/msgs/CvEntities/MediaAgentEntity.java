/*
 * Serializable bean carrying a media agent's id and name with an entity type tag; nothing is
 * validated, and an unset id stays 0 while the type stays null.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a media agent.
 */
public class MediaAgentEntity implements java.io.Serializable {
    private int mediaAgentId;
    private String mediaAgentName;
    private EntityType _type_;

    public MediaAgentEntity() {
    }

    public int getMediaAgentId() {
        return mediaAgentId;
    }

    public void setMediaAgentId(int mediaAgentId) {
        this.mediaAgentId = mediaAgentId;
    }

    public String getMediaAgentName() {
        // Null maps to "", so this getter never returns null.
        return mediaAgentName == null ? "" : mediaAgentName;
    }

    public void setMediaAgentName(String mediaAgentName) {
        this.mediaAgentName = mediaAgentName;
    }

    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }
}
