/*
 * Serializable bean with a task's id and name and no type tag; an unset id reads 0.
 */
package telnerex.msgs.CvEntities;

/**
 * Names a task, such as a schedule policy.
 */
public class TaskEntity implements java.io.Serializable {
    private int taskId;
    private String taskName;

    public TaskEntity() {
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        // A null name comes back as "", never null.
        return taskName == null ? "" : taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
