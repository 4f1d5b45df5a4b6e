/*
 * Response carrying an error code, an error message and the details of one interaction.
 */
package telnerex.msgs.Workflow;

/**
 * One workflow interaction.
 */
public class GetWebFormInteractionResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private InteractionDetails request;

    public GetWebFormInteractionResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message is returned as an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns null when no details were set; there is no lazy default here.
     */
    public InteractionDetails getRequest() {
        return request;
    }

    public void setRequest(InteractionDetails request) {
        this.request = request;
    }
}
