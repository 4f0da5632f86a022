/*
 * Checks that a job runs tasks in order and stops at the first failure, and that a stage runs jobs
 * together and fails only after all have ended. Each test task appends its name to the manifest's
 * "ran" entry once it finishes.
 */
package co.galrorio.conveyor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;

import co.galrorio.conveyor.exceptions.JobFailureException;
import co.galrorio.conveyor.exceptions.StageFailureException;
import co.galrorio.conveyor.job.SequentialJob;
import co.galrorio.conveyor.stage.ParallelStage;
import co.galrorio.conveyor.task.Task;

import org.junit.Test;

public class ConveyorTest {

    private final Manifest manifest = new Manifest();

    private final Exception cause = new Exception();

    @Test
    public void jobRunsTasksInOrderAndStopsAtTheFirstFailure() {
        SequentialJob job = job(() -> null, () -> null, () -> { throw cause; }, () -> null);
        assertEquals(cause, assertThrows(JobFailureException.class, () -> job.start(manifest)).getCause());
        // Tasks 0 and 1 append "0" and "1". Task 2 throws before appending, and task 3 never runs.
        assertEquals("01", manifest.getComponentVersions().get("ran"));
    }

    @Test(timeout = 9000)
    public void stageRunsJobsTogetherAndFailsOnceAllEnded() {
        // Both barrier jobs pass await only if they run at the same time; otherwise the timeout
        // ends the test.
        CyclicBarrier barrier = new CyclicBarrier(2);
        ParallelStage stage = new ParallelStage("build");
        stage.addJob(job(barrier::await));
        stage.addJob(job(barrier::await));
        stage.addJob(job(() -> { throw cause; }));
        // The stage wraps the job's exception, which in turn wraps the thrown cause.
        assertEquals(cause, assertThrows(StageFailureException.class, () -> stage.start(manifest)).getCause().getCause());
        // Each barrier job appends "0" after its sleep, so a length of 2 shows the stage waited
        // past the quicker failure.
        assertEquals(2, manifest.getComponentVersions().get("ran").length());
    }

    private static SequentialJob job(final Callable<?>... steps) {
        SequentialJob job = new SequentialJob("job");
        for (int i = 0; i < steps.length; i++) {
            job.addTask(new TestTask(String.valueOf(i), steps[i]));
        }
        return job;
    }

    private record TestTask(String name, Callable<?> step) implements Task {
        @Override
        public void start(final Manifest manifest) throws Exception {
            step.call();
            // The delay makes successful tasks end later than a task that throws.
            Thread.sleep(100);
            manifest.getComponentVersions().merge("ran", name, String::concat);
        }
    }
}
