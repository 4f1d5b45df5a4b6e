/*
 * Wraps one EmailApproval value with no default; getApproval returns null until setApproval is
 * called.
 */
package telnerex.msgs.Workflow;

/**
 * Saves the email approval settings.
 */
public class SetEmailApprovalRequest implements java.io.Serializable {
    private EmailApproval approval;

    public SetEmailApprovalRequest() {
    }

    public EmailApproval getApproval() {
        return approval;
    }

    public void setApproval(EmailApproval approval) {
        this.approval = approval;
    }
}
