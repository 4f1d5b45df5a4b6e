package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Asks an engine to run a workflow from the definition sent with it, in debug mode or not.
 * Options holds the values of the workflow's inputs as XML.
 */
public class OnDemandWorkflow extends WorkflowRequest {
    private WorkflowEntity workflow;
    private boolean debug;
    private WorkflowDefinition definition;
    private String options;
    private int timeout;

    public OnDemandWorkflow() {
    }

    public WorkflowEntity getWorkflow() {
        if (workflow == null) {
            workflow = new WorkflowEntity();
        }
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public WorkflowDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(WorkflowDefinition definition) {
        this.definition = definition;
    }

    public String getOptions() {
        return options == null ? "" : options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
