package telnerex.msgs.Workflow;

/**
 * Asks an engine for the input form of a workflow that is not deployed, from the definition
 * sent with it (a workflow whose inputs are designed by an input form activity).
 */
public class GetOnDemandWorkflowInputsReq extends GetWorkflowInputsReq {
    private WorkflowDefinition definition;
    private boolean debug;

    public GetOnDemandWorkflowInputsReq() {
    }

    public WorkflowDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(WorkflowDefinition definition) {
        this.definition = definition;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
