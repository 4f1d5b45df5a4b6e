package telnerex.msgs.Workflow;

/**
 * A transition of a workflow definition, to the activity named by its unique name.
 */
public class TransitionDefinition implements java.io.Serializable {
    private String activity;
    private String displayName;
    private String description;
    private ScriptDefinition condition;
    private TransitionStatus status;
    private String value;
    private int index;
    private String points;

    public TransitionDefinition() {
    }

    /**
     * Unique name of the target activity.
     */
    public String getActivity() {
        return activity == null ? "" : activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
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

    public ScriptDefinition getCondition() {
        if (condition == null) {
            condition = new ScriptDefinition();
        }
        return condition;
    }

    public void setCondition(ScriptDefinition condition) {
        this.condition = condition;
    }

    public TransitionStatus getStatus() {
        return status;
    }

    public void setStatus(TransitionStatus status) {
        this.status = status;
    }

    /**
     * Value of the source's outcome the transition is taken on (decision, switch), null when
     * absent.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 1 for the default transition of a switch.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Control points of the drawn line, "x,y;x,y...", null when absent.
     */
    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
