/*
 * Data holder for a workflow interaction, kept as plain fields with getters and setters and no
 * logic between them. The getters for the two forms, the CommCell and the client create a default
 * object on first read and keep it, and the string getters turn null into an empty string, so
 * readers get no nulls from any of these. The status has no default and can be null. The numeric
 * ids read 0 until set.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.CommCellEntity;

/**
 * A user interaction of a running workflow (a form waiting to be filled in): its id and status, the
 * form
 * and, once done, the completed form, its subject, and the job, step and session it belongs to.
 */
public class InteractionDetails implements java.io.Serializable {
    private int interactionId;
    private InteractionStatus status;
    private InputForm inputForm;
    private InputForm completedForm;
    private String subject;
    private int flags;
    private long jobId;
    private CommCellEntity commCell;
    private long processStepId;
    private String sessionId;
    private ClientEntity client;

    public InteractionDetails() {
    }

    public int getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(int interactionId) {
        this.interactionId = interactionId;
    }

    /**
     * Can be null, since no default enum value is supplied.
     */
    public InteractionStatus getStatus() {
        return status;
    }

    public void setStatus(InteractionStatus status) {
        this.status = status;
    }

    public InputForm getInputForm() {
        // A new empty InputForm is created and stored when none was set, so edits to the returned
        // form stay with this object.
        if (inputForm == null) {
            inputForm = new InputForm();
        }
        return inputForm;
    }

    public void setInputForm(InputForm inputForm) {
        this.inputForm = inputForm;
    }

    public InputForm getCompletedForm() {
        // Same lazy default as the input form, so a non-null result does not show that a completed
        // form was ever set.
        if (completedForm == null) {
            completedForm = new InputForm();
        }
        return completedForm;
    }

    public void setCompletedForm(InputForm completedForm) {
        this.completedForm = completedForm;
    }

    public String getSubject() {
        // A null subject is returned as an empty string.
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public CommCellEntity getCommCell() {
        // A default CommCellEntity is made on first read and kept when none was set.
        if (commCell == null) {
            commCell = new CommCellEntity();
        }
        return commCell;
    }

    public void setCommCell(CommCellEntity commCell) {
        this.commCell = commCell;
    }

    public long getProcessStepId() {
        return processStepId;
    }

    public void setProcessStepId(long processStepId) {
        this.processStepId = processStepId;
    }

    public String getSessionId() {
        // A null session id reads as an empty string.
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Engine that runs the job.
     */
    public ClientEntity getClient() {
        // Lazily created like the forms, so a caller reading it gets an empty ClientEntity rather
        // than null when the engine was never set.
        if (client == null) {
            client = new ClientEntity();
        }
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }
}
