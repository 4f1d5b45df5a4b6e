/*
 * Serializable bean holding a library's id, name and entity type tag; until set, the id reads 0
 * and the type null.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a library.
 */
public class LibraryEntity implements java.io.Serializable {
    private int libraryId;
    private String libraryName;
    private EntityType _type_;

    public LibraryEntity() {
    }

    public int getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(int libraryId) {
        this.libraryId = libraryId;
    }

    public String getLibraryName() {
        // A null name reads as "", so callers need no null check.
        return libraryName == null ? "" : libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public EntityType get_type_() {
        return _type_;
    }

    public void set_type_(EntityType _type_) {
        this._type_ = _type_;
    }
}
