/*
 * Holds a start ActivityDefinition and a list of further ActivityDefinitions; both getters create
 * defaults on first read, so neither returns null.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities of a super-process (process block): its start activity and the activities inside it.
 */
public class ProcessDefinition implements java.io.Serializable {
    private ActivityDefinition start;
    private List<ActivityDefinition> activity;

    public ProcessDefinition() {
    }

    public ActivityDefinition getStart() {
        // A new default ActivityDefinition is stored when the start is unset, so a non-null result
        // does not show that a start was ever set.
        if (start == null) {
            start = new ActivityDefinition();
        }
        return start;
    }

    public void setStart(ActivityDefinition start) {
        this.start = start;
    }

    public List<ActivityDefinition> getActivity() {
        // The list starts empty and is kept; setActivity replaces it with the caller's list
        // reference.
        if (activity == null) {
            activity = new ArrayList<ActivityDefinition>();
        }
        return activity;
    }

    public void setActivity(List<ActivityDefinition> activity) {
        this.activity = activity;
    }
}
