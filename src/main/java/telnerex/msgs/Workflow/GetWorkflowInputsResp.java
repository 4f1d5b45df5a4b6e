/*
 * Response carrying an error code, an error message and the InputForm found for the workflow.
 */
package telnerex.msgs.Workflow;

/**
 * Answer to GetWorkflowInputsReq: the input form to show before a workflow runs.
 */
public class GetWorkflowInputsResp implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private InputForm inputForm;

    public GetWorkflowInputsResp() {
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
     * No lazy default here: null comes back when no form was set, whereas
     * InteractionDetails.getInputForm builds one instead.
     */
    public InputForm getInputForm() {
        return inputForm;
    }

    public void setInputForm(InputForm inputForm) {
        this.inputForm = inputForm;
    }
}
