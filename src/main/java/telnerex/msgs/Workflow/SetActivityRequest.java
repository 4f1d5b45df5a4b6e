package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ActivitySetEntity;

/**
 * Creates, replaces or deletes an activity of the palette (and names its set). The form in which an
 * activity is exported to a file and imported back.
 */
public class SetActivityRequest implements java.io.Serializable {
    private Activity activity;
    private ActivitySetEntity activitySet;
    private boolean overwriteActivity;
    private boolean deleteActivity;

    public SetActivityRequest() {
    }

    public Activity getActivity() {
        if (activity == null) {
            activity = new Activity();
        }
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ActivitySetEntity getActivitySet() {
        if (activitySet == null) {
            activitySet = new ActivitySetEntity();
        }
        return activitySet;
    }

    public void setActivitySet(ActivitySetEntity activitySet) {
        this.activitySet = activitySet;
    }

    public boolean getOverwriteActivity() {
        return overwriteActivity;
    }

    public void setOverwriteActivity(boolean overwriteActivity) {
        this.overwriteActivity = overwriteActivity;
    }

    public boolean getDeleteActivity() {
        return deleteActivity;
    }

    public void setDeleteActivity(boolean deleteActivity) {
        this.deleteActivity = deleteActivity;
    }
}
