package co.galrorio.conveyor.task;

import co.galrorio.conveyor.Manifest;

/** Interface for conveyor tasks, the steps of a Job */
public interface Task {
    /**
     * Returns the name of this task, unique within its job.
     * @return task name
     */
    String name();

    /**
     * Run this task
     *
     * @param manifest Build details
     * @throws Exception thrown when the task fails
     */
    void start(Manifest manifest) throws Exception;
}
