/*
 * Wraps one task entity; getTask creates an empty one on first read, so it never returns null.
 */
package telnerex.msgs.TMMsg;

import telnerex.msgs.CvEntities.TaskEntity;

/**
 * A task of the task manager.
 */
public class Task implements java.io.Serializable {
    private TaskEntity task;

    public Task() {
    }

    public TaskEntity getTask() {
        if (task == null) {
            task = new TaskEntity();
        }
        return task;
    }

    public void setTask(TaskEntity task) {
        this.task = task;
    }
}
