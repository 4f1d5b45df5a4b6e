/*
 * Identifies a CommCell by id and name. getCommCellName returns "" instead of null, so a fresh
 * instance reads as id 0 with an empty name.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a CommCell.
 */
public class CommCellEntity implements java.io.Serializable {
    private int commCellId;
    private String commCellName;

    public CommCellEntity() {
    }

    public int getCommCellId() {
        return commCellId;
    }

    public void setCommCellId(int commCellId) {
        this.commCellId = commCellId;
    }

    public String getCommCellName() {
        return commCellName == null ? "" : commCellName;
    }

    public void setCommCellName(String commCellName) {
        this.commCellName = commCellName;
    }
}
