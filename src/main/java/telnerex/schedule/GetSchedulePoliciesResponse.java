package telnerex.schedule;

import telnerex.msgs.TMMsg.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a {@link GetSchedulePoliciesRequest}: the schedule policies as the task
 * manager lists them, each task holding the policy's id and name.
 */
public class GetSchedulePoliciesResponse {
    private List<TaskInfo> taskInfo;

    public GetSchedulePoliciesResponse() {
    }

    public List<TaskInfo> getTaskInfo() {
        if (taskInfo == null) {
            taskInfo = new ArrayList<TaskInfo>();
        }
        return taskInfo;
    }

    public void setTaskInfo(List<TaskInfo> taskInfo) {
        this.taskInfo = taskInfo;
    }
}
