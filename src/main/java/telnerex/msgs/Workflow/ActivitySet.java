/*
 * Groups a list of Activity objects under one activity set entity; both are created empty on first
 * read, so getters never return null.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ActivitySetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of activities, the group they are shown under in the palette.
 */
public class ActivitySet implements java.io.Serializable {
    private ActivitySetEntity activitySet;
    private List<Activity> activities;

    public ActivitySet() {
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

    public List<Activity> getActivities() {
        // The list is mutable and returned as is, so adding to it changes this set;
        // setActivities(null) makes the next read start a new empty list.
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }
}
