package telnerex.msgs.Workflow;

/**
 * Asks for the email approval settings.
 */
public class GetEmailApprovalRequest implements java.io.Serializable {
    public GetEmailApprovalRequest() {
    }
}
