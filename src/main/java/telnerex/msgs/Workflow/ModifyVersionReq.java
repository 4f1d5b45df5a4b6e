/*
 * Request naming a job (client, CommCell and job id) and the version to move it to. The client and
 * CommCell getters build and keep default entities when unset, so a caller can fill in their
 * fields in place without calling the setters first.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.CommCellEntity;

/**
 * Moves a job to another version of its workflow.
 */
public class ModifyVersionReq implements java.io.Serializable {
    private ClientEntity client;
    private CommCellEntity commCell;
    private long jobId;
    /**
     * Target version; reads 0 until set.
     */
    private int version;

    public ModifyVersionReq() {
    }

    public ClientEntity getClient() {
        // Lazily created and kept, so getClient() can be followed by edits on the returned
        // ClientEntity that stay with this request.
        if (client == null) {
            client = new ClientEntity();
        }
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public CommCellEntity getCommCell() {
        // Same lazy default as the client: a new CommCellEntity is stored on first read when none
        // was set.
        if (commCell == null) {
            commCell = new CommCellEntity();
        }
        return commCell;
    }

    public void setCommCell(CommCellEntity commCell) {
        this.commCell = commCell;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
