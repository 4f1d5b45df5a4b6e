package telnerex.msgs.TMMsg;

/**
 * A task as the task manager lists it.
 */
public class TaskInfo implements java.io.Serializable {
    private Task task;

    public TaskInfo() {
    }

    public Task getTask() {
        if (task == null) {
            task = new Task();
        }
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
