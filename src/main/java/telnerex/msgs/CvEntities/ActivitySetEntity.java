package telnerex.msgs.CvEntities;

/**
 * Names a set of activities, the group an activity is shown under in the palette.
 */
public class ActivitySetEntity implements java.io.Serializable {
    private int activitySetId;
    private String activitySetName;

    public ActivitySetEntity() {
    }

    public ActivitySetEntity(ActivitySetEntity other) {
        activitySetId = other.activitySetId;
        activitySetName = other.activitySetName;
    }

    public int getActivitySetId() {
        return activitySetId;
    }

    public void setActivitySetId(int activitySetId) {
        this.activitySetId = activitySetId;
    }

    public String getActivitySetName() {
        return activitySetName == null ? "" : activitySetName;
    }

    public void setActivitySetName(String activitySetName) {
        this.activitySetName = activitySetName;
    }

    /**
     * @return the name of the set, as the group of an activity shows it
     */
    @Override
    public String toString() {
        return getActivitySetName();
    }
}
