/*
 * Runs a named list of tasks one after another against a shared manifest, and stops at the first
 * task that throws. Tasks run in the order addTask received them. start wraps any failure with
 * both the job and task names.
 */
package co.galrorio.conveyor.job;

import java.util.ArrayList;
import java.util.List;

import co.galrorio.conveyor.Manifest;
import co.galrorio.conveyor.exceptions.JobFailureException;
import co.galrorio.conveyor.task.Task;

import lombok.RequiredArgsConstructor;

/** A Job which runs its tasks in the order they were added */
@RequiredArgsConstructor
public class SequentialJob implements Job {

    private final String name;

    private final List<Task> tasks = new ArrayList<>();

    @Override
    public String name() {
        return name;
    }

    @Override
    public void addTask(final Task task) {
        tasks.add(task);
    }

    @Override
    public void start(final Manifest manifest) throws JobFailureException {
        // With no tasks added, start returns at once without error.
        for (Task task : tasks) {
            try {
                task.start(manifest);
            } catch (Exception e) {
                // Tasks after the failing one never run.
                throw new JobFailureException("Job " + name + " failed at task " + task.name(), e);
            }
        }
    }
}
