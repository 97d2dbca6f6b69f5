/*
 * A base for queued, mergeable tasks. run calls prepare, then execute wrapped by aroundExecute,
 * then success. Any Throwable goes to fail instead of propagating, and after always runs. execute
 * gets the work units and provider from the subclass and schedules each unit through a recursive
 * depth-first walk that first schedules the units it depends on. Each unit runs asynchronously on
 * the provider's executor once those units finish, and execute blocks until every unit completes,
 * then rethrows the unwrapped failure.
 */
package com.solberix.schedule.execute;

import com.solberix.exception.EngineException;
import com.solberix.schedule.AbstractScheduleLoad;
import com.solberix.schedule.ScheduleProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

/**
 * A task of a queue: it runs as prepare, execute (inside aroundExecute), then success or fail, and
 * after in the end. By default execute runs the pieces of work the task makes, each on the executor
 * its schedule provider names, once the pieces it depends on are done. Tasks waiting in a queue can
 * be merged.
 *
 * @param <T> the kind of the tasks it can merge with
 * @param <U> the result of a piece of work
 * @param <F> the kind of the pieces of work
 */
public abstract class AbstractMergeTask<T extends AbstractMergeTask<T, U, F>, U, F extends AbstractScheduleLoad<U, F>> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The queue a task goes to unless it says otherwise: the common queue.
     */
    public static final int DEFAULT_QUEUE_TYPE = 2;

    /**
     * Declared to throw Exception, but every Throwable from prepare through success is handed to
     * fail. A failure reaches the caller only if fail or after throws.
     */
    public void run() throws Exception {
        try {
            prepare();
            // Passed as a method reference, so an override of aroundExecute can run code before or
            // after the real execute, or skip it.
            aroundExecute(this::execute);
            success();
        } catch (Throwable t) {
            fail(t);
        } finally {
            after();
        }
    }

    public void prepare() {
    }

    protected void aroundExecute(Runnable execute) {
        execute.run();
    }

    /**
     * Runs the pieces of work in the order of their dependencies.
     *
     * @throws EngineException when the dependencies form a cycle; the failure of a piece is thrown as it is
     */
    public void execute() {
        List<F> loads = createPriorityLoad();
        if (loads == null || loads.isEmpty()) {
            return;
        }
        ScheduleProvider<U, F> provider = getProvider(loads);
        Map<F, CompletableFuture<U>> futures = new HashMap<>();
        for (F load : loads) {
            // Each root gets a fresh visiting set. Units already in futures are returned at once,
            // so a shared dependency is scheduled once: with B and C both depending on A, A gets
            // one future that both wait on.
            schedule(load, provider, futures, new HashSet<F>());
        }
        try {
            // allOf waits for every unit even after one fails, and get then throws with a failure
            // as the cause.
            CompletableFuture.allOf(futures.values().toArray(new CompletableFuture[0])).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new EngineException(e);
        } catch (ExecutionException e) {
            // When the cause is still a CompletionException with a cause, that inner cause is
            // taken, so callers see the unit's own exception.
            Throwable cause = e.getCause() instanceof CompletionException && e.getCause().getCause() != null ? e.getCause().getCause() : e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new EngineException(cause);
        }
    }

    private CompletableFuture<U> schedule(F load, ScheduleProvider<U, F> provider, Map<F, CompletableFuture<U>> futures, Set<F> visiting) {
        CompletableFuture<U> scheduled = futures.get(load);
        if (scheduled != null) {
            return scheduled;
        }
        // The visiting set holds the units on the current path, so meeting one again means a
        // cycle, such as A needing B and B needing A.
        if (!visiting.add(load)) {
            throw new EngineException("cyclic dependency of " + load);
        }
        List<CompletableFuture<U>> priors = new ArrayList<>();
        Set<F> priorLoads = provider.findPrior(load);
        // The dependencies found are stored on the unit, so load can read them through getPrior
        // when it runs.
        load.setPrior(priorLoads);
        if (priorLoads != null) {
            for (F prior : priorLoads) {
                priors.add(schedule(prior, provider, futures, visiting));
            }
        }
        // Removed once its dependencies are scheduled, so a unit reached again along another path
        // counts as a shared dependency, not a cycle.
        visiting.remove(load);
        CompletableFuture<U> future = CompletableFuture.allOf(priors.toArray(new CompletableFuture[0]))
                .thenApplyAsync(ignore -> load.load(), provider.service(load));
        // Stored only after its whole dependency tree is scheduled, so a later lookup returns the
        // finished wiring.
        futures.put(load, future);
        return future;
    }

    public void success() {
    }

    public void fail(Throwable t) {
    }

    public void after() {
    }

    public void cancel() {
    }

    protected abstract List<F> createPriorityLoad();

    protected abstract ScheduleProvider<U, F> getProvider(List<F> loads);

    /**
     * @return whether the task and the other one do the same work, so that one of them is enough
     */
    public abstract boolean canMerge(T task);

    /**
     * Takes the work of the other task into this one.
     */
    public abstract void merge(T task);

    public int getQueueType() {
        return DEFAULT_QUEUE_TYPE;
    }
}
