/*
 * Serializable bean for one step of a workflow definition, holding what it is (names, schema,
 * namespace), where it sits (position, size, style), how it runs (start and completion scripts,
 * restart limits, timeout, flags) and where control goes next (transitions). Getters fall into
 * three kinds: string getters turn null into "", object getters such as getOnStart and
 * getTransition create an empty value on first read, and getActivitySchema, getSuperProcess and
 * getProcessUpdate take a create flag so callers can test for absence without adding one. Nullable
 * Integer and Long fields report "not set" as null rather than a default.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * One activity of a workflow definition: its unique name in the workflow, the activity name, its
 * schema (XMLSchema trees, or XSD text in the newer form), the activities of a super-process and
 * the
 * transitions that leave it.
 */
public class ActivityDefinition implements java.io.Serializable {
    private String uniqueName;
    private String name;
    private ActivitySchema activitySchema;
    private String schema;
    /**
     * Stays null until read through getSuperProcess() or getSuperProcess(true); callers that only
     * test for one should pass false.
     */
    private ProcessDefinition superProcess;
    /**
     * Outgoing transitions; getTransition hands out this list itself, so edits to it change the
     * step.
     */
    private List<TransitionDefinition> transition;
    private String namespace;
    private String displayName;
    private String description;
    private Element inputs;
    /**
     * Plain doubles default to 0, so an unplaced step sits at the origin with zero size.
     */
    private double x;
    private double y;
    private double width;
    private double height;
    private String style;
    /**
     * Boxed: an unknown creation time is null, not 0.
     */
    private Long created;
    private ScriptDefinition onStart;
    private ScriptDefinition onComplete;
    private ProcessUpdate processUpdate;
    private boolean continueOnFailure;
    /**
     * These three are boxed: null means not given, which is distinct from 0.
     */
    private Integer maxRestarts;
    private Integer restartInterval;
    private Integer timeout;
    /**
     * Primitive booleans, false until set; none of them is checked against the others.
     */
    private boolean skipAttempt;
    private boolean jobMode;
    private boolean interactive;
    private boolean waitSetting;
    private boolean commented;
    private boolean breakpoint;
    private String serviceLocation;
    private String repeatUntil;

    public ActivityDefinition() {
    }

    public String getUniqueName() {
        // A null unique name reads as "", so two unnamed steps both report "".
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
        // Same as getActivitySchema(true), so calling it adds an empty schema to a step that had
        // none.
        return getActivitySchema(true);
    }

    /**
     * Null when absent and create is false.
     */
    public ActivitySchema getActivitySchema(boolean create) {
        // A true create flag stores the new schema in the field, so later calls with false return
        // it too.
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
        // Returns "" when only the older activitySchema form is present, since the two fields are
        // independent.
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public ProcessDefinition getSuperProcess() {
        // Creates and keeps an empty ProcessDefinition when none is set; use
        // getSuperProcess(false) to test for absence without adding one.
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
        // Created on first read and kept, so a step with no transitions still returns an empty,
        // writable list.
        if (transition == null) {
            transition = new ArrayList<TransitionDefinition>();
        }
        return transition;
    }

    public void setTransition(List<TransitionDefinition> transition) {
        this.transition = transition;
    }

    /**
     * Namespace of the activity (schema namespace of its entity).
     */
    public String getNamespace() {
        return namespace == null ? "" : namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The step's <inputs> element, null when absent.
     */
    public Element getInputs() {
        // Unlike the other object getters this one neither defaults nor creates, so callers must
        // handle null.
        return inputs;
    }

    public void setInputs(Element inputs) {
        // Stores the element itself, so later changes to it show through this step.
        this.inputs = inputs;
    }

    /**
     * Position and size of the step in its block.
     */
    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getStyle() {
        // A null style reads as "", so an unstyled step gives an empty string.
        return style == null ? "" : style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Time the step was created (ms), null when unknown.
     */
    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public ScriptDefinition getOnStart() {
        // An empty script is created and kept on first read, so reading onStart makes it non-null
        // from then on.
        if (onStart == null) {
            onStart = new ScriptDefinition();
        }
        return onStart;
    }

    public void setOnStart(ScriptDefinition onStart) {
        this.onStart = onStart;
    }

    public ScriptDefinition getOnComplete() {
        if (onComplete == null) {
            onComplete = new ScriptDefinition();
        }
        return onComplete;
    }

    public void setOnComplete(ScriptDefinition onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * Null when absent and create is false.
     */
    public ProcessUpdate getProcessUpdate(boolean create) {
        // There is no no-argument form, so every caller chooses whether a missing update should be
        // created.
        if (processUpdate == null && create) {
            processUpdate = new ProcessUpdate();
        }
        return processUpdate;
    }

    public void setProcessUpdate(ProcessUpdate processUpdate) {
        this.processUpdate = processUpdate;
    }

    public boolean getContinueOnFailure() {
        return continueOnFailure;
    }

    public void setContinueOnFailure(boolean continueOnFailure) {
        this.continueOnFailure = continueOnFailure;
    }

    public Integer getMaxRestarts() {
        // Returned as is, possibly null; unboxing it into an int without a check throws
        // NullPointerException.
        return maxRestarts;
    }

    public void setMaxRestarts(Integer maxRestarts) {
        this.maxRestarts = maxRestarts;
    }

    public Integer getRestartInterval() {
        return restartInterval;
    }

    public void setRestartInterval(Integer restartInterval) {
        this.restartInterval = restartInterval;
    }

    public Integer getTimeout() {
        // Null when not set; callers decide what a missing timeout means.
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public boolean getSkipAttempt() {
        return skipAttempt;
    }

    public void setSkipAttempt(boolean skipAttempt) {
        this.skipAttempt = skipAttempt;
    }

    public boolean getJobMode() {
        return jobMode;
    }

    public void setJobMode(boolean jobMode) {
        this.jobMode = jobMode;
    }

    public boolean getInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean getWaitSetting() {
        return waitSetting;
    }

    public void setWaitSetting(boolean waitSetting) {
        this.waitSetting = waitSetting;
    }

    /**
     * A commented (disabled) step is not run.
     */
    public boolean getCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    /**
     * A debug run stops at a step marked as a breakpoint.
     */
    public boolean getBreakpoint() {
        return breakpoint;
    }

    public void setBreakpoint(boolean breakpoint) {
        this.breakpoint = breakpoint;
    }

    public String getServiceLocation() {
        return serviceLocation == null ? "" : serviceLocation;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public String getRepeatUntil() {
        return repeatUntil == null ? "" : repeatUntil;
    }

    public void setRepeatUntil(String repeatUntil) {
        this.repeatUntil = repeatUntil;
    }
}
