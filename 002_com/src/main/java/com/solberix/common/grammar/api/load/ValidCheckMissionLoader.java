/*
 * Deduplicates and serializes table validity checks. addTable records the id in an
 * insertion-ordered waiting set and submits a task only when the id is newly added. The task
 * removes the id before running the mission, so an id queued again while its check is running gets
 * another run. The single-thread executor is created lazily on the first submission.
 */
package com.solberix.common.grammar.api.load;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Runs a validity check for table ids on one background thread. Ids queued while they wait are
 * merged, so a table queued twice before its turn is checked once. A failing check is logged and
 * does not stop the others.
 */
public class ValidCheckMissionLoader {
    private final String name;
    private final Consumer<String> mission;
    /**
     * Guarded by its own monitor, because both addTable callers and the executor thread change it.
     */
    private final Set<String> waiting = new LinkedHashSet<>();
    private volatile ExecutorService executor;

    public ValidCheckMissionLoader(String name, Consumer<String> mission) {
        this.name = name;
        this.mission = mission;
    }

    /**
     * Queues the ids; null and already waiting ids are skipped.
     */
    public void addTables(Collection<String> tableIds) {
        if (null == tableIds) {
            return;
        }
        for (String id : tableIds) {
            addTable(id);
        }
    }

    public void addTable(String tableId) {
        if (null == tableId) {
            return;
        }
        synchronized (waiting) {
            if (!waiting.add(tableId)) {
                return;
            }
        }
        // The task is submitted outside the synchronized block; the set entry already keeps a
        // second task for this id from being queued.
        executor().submit(() -> run(tableId));
    }

    private void run(String tableId) {
        synchronized (waiting) {
            // The id is removed before the mission runs, so a request that arrives during the
            // check queues a new run instead of being dropped.
            waiting.remove(tableId);
        }
        try {
            mission.accept(tableId);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "[{}] valid check of table {} failed: {}", name, tableId, e.getMessage());
        }
    }

    private ExecutorService executor() {
        // Double-checked creation; the volatile field makes the built executor visible to other
        // threads.
        if (null == executor) {
            synchronized (this) {
                if (null == executor) {
                    executor = ExecutorServiceFactory.newSingleThreadExecutor(new DefaultThreadFactory(name));
                }
            }
        }
        return executor;
    }
}
