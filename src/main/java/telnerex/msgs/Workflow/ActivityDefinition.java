package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity of a workflow definition: its unique name in the workflow, the activity name, its
 * schema (XMLSchema trees, or XSD text in the newer form), the activities of a super-process and
 * the
 * transitions that leave it.
 */
public class ActivityDefinition {
    private String uniqueName;
    private String name;
    private ActivitySchema activitySchema;
    private String schema;
    private ProcessDefinition superProcess;
    private List<TransitionDefinition> transition;

    public ActivityDefinition() {
    }

    public String getUniqueName() {
        return uniqueName == null ? "" : uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActivitySchema getActivitySchema() {
        return getActivitySchema(true);
    }

    /**
     * Null when absent and create is false.
     */
    public ActivitySchema getActivitySchema(boolean create) {
        if (activitySchema == null && create) {
            activitySchema = new ActivitySchema();
        }
        return activitySchema;
    }

    public void setActivitySchema(ActivitySchema activitySchema) {
        this.activitySchema = activitySchema;
    }

    /**
     * XSD of the activity, the newer form of activitySchema.
     */
    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public ProcessDefinition getSuperProcess() {
        return getSuperProcess(true);
    }

    /**
     * Null when absent and create is false.
     */
    public ProcessDefinition getSuperProcess(boolean create) {
        if (superProcess == null && create) {
            superProcess = new ProcessDefinition();
        }
        return superProcess;
    }

    public void setSuperProcess(ProcessDefinition superProcess) {
        this.superProcess = superProcess;
    }

    public List<TransitionDefinition> getTransition() {
        if (transition == null) {
            transition = new ArrayList<TransitionDefinition>();
        }
        return transition;
    }

    public void setTransition(List<TransitionDefinition> transition) {
        this.transition = transition;
    }
}
