/*
 * Response pairing an error code and message with the email approval settings; the message and the
 * settings are both defaulted on read, so neither getter ever returns null.
 */
package telnerex.msgs.Workflow;

/**
 * The email approval settings.
 */
public class GetEmailApprovalResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private EmailApproval approval;

    public GetEmailApprovalResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message comes back as an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public EmailApproval getApproval() {
        // A fresh default EmailApproval is built and kept when none was set, including after
        // setApproval(null); later reads return that same object.
        if (approval == null) {
            approval = new EmailApproval();
        }
        return approval;
    }

    public void setApproval(EmailApproval approval) {
        this.approval = approval;
    }
}
