package telnerex.msgs.Workflow;

/**
 * Debug answer that also carries the input form of the workflow being debugged.
 */
public class DebugWorkflowInputsResp extends DebugWorkflowResp {
    private InputForm inputForm;

    public DebugWorkflowInputsResp() {
    }

    public InputForm getInputForm() {
        return inputForm;
    }

    public void setInputForm(InputForm inputForm) {
        this.inputForm = inputForm;
    }
}
