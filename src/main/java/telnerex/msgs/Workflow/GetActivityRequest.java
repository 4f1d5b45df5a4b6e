/*
 * Request naming the wanted activity by an ActivityEntity, which reads null until set.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ActivityEntity;

/**
 * Asks for one activity.
 */
public class GetActivityRequest implements java.io.Serializable {
    private ActivityEntity activity;

    public GetActivityRequest() {
    }

    public ActivityEntity getActivity() {
        return activity;
    }

    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }
}
