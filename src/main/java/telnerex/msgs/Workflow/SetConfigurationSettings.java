/*
 * Pairs a workflow entity with configuration XML held as text; the workflow getter may return
 * null, while getConfigSettings turns an unset value into "", so an empty string means either
 * nothing was sent or the text was empty.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowEntity;

/**
 * Sets the configuration of a workflow (XML).
 */
public class SetConfigurationSettings implements java.io.Serializable {
    private WorkflowEntity workflow;
    private String configSettings;

    public SetConfigurationSettings() {
    }

    public WorkflowEntity getWorkflow() {
        return workflow;
    }

    public void setWorkflow(WorkflowEntity workflow) {
        this.workflow = workflow;
    }

    public String getConfigSettings() {
        return configSettings == null ? "" : configSettings;
    }

    public void setConfigSettings(String configSettings) {
        this.configSettings = configSettings;
    }
}
