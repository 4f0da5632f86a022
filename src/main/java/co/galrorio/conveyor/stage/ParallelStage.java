/*
 * Runs all jobs of a stage at the same time and waits for every one to end before reporting. Each
 * job's exception is caught inside its own future and kept in a shared reference. Because of this,
 * every future completes normally and join only blocks. Afterwards, a kept exception is rethrown
 * wrapped with the stage name.
 */
package co.galrorio.conveyor.stage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import co.galrorio.conveyor.Manifest;
import co.galrorio.conveyor.exceptions.StageFailureException;
import co.galrorio.conveyor.job.Job;

import lombok.RequiredArgsConstructor;

/** A Stage which starts each of its jobs on a thread of its own */
@RequiredArgsConstructor
public class ParallelStage implements Stage {

    private final String name;

    private final List<Job> jobs = new ArrayList<>();

    @Override
    public String name() {
        return name;
    }

    @Override
    public void addJob(final Job job) {
        jobs.add(job);
    }

    @Override
    public void start(final Manifest manifest) throws StageFailureException {
        AtomicReference<Exception> failure = new AtomicReference<>();
        CompletableFuture.allOf(jobs.stream().map(job -> CompletableFuture.runAsync(() -> {
            try {
                job.start(manifest);
            } catch (Exception e) {
                // When several jobs fail, only the last one stored here is reported.
                failure.set(e);
            }
        }, runnable -> new Thread(runnable).start())).toArray(CompletableFuture[]::new)).join();
        if (failure.get() != null) {
            throw new StageFailureException("Stage " + name + " failed", failure.get());
        }
    }
}
