package co.galrorio.conveyor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.Callable;

import co.galrorio.conveyor.exceptions.JobFailureException;
import co.galrorio.conveyor.job.SequentialJob;
import co.galrorio.conveyor.task.Task;

import org.junit.Test;

public class ConveyorTest {

    private final Manifest manifest = new Manifest();

    private final Exception cause = new Exception();

    @Test
    public void jobRunsTasksInOrderAndStopsAtTheFirstFailure() {
        SequentialJob job = job(() -> null, () -> null, () -> { throw cause; }, () -> null);
        assertEquals(cause, assertThrows(JobFailureException.class, () -> job.start(manifest)).getCause());
        assertEquals("01", manifest.getComponentVersions().get("ran"));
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
            manifest.getComponentVersions().merge("ran", name, String::concat);
        }
    }
}
