/*
 * Each run drops the entries of ended threads from the shared MemHelper, appends the new total to
 * a bounded history, and logs both together with the limit.
 */
package com.solberix.mem;

import com.fr.log.FineLoggerFactory;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Run every minute: forgets the memory of threads that ended and logs the memory the threads hold,
 * keeping the last few totals to show the trend.
 */
public class MemReaper implements Runnable {

    private final int historyCapacity;

    private final Deque<Long> history = new ArrayDeque<>();

    public MemReaper(int historyCapacity) {
        // Clamped to at least 1, because a capacity of 0 would make removeFirst run on an empty
        // deque.
        this.historyCapacity = Math.max(1, historyCapacity);
    }

    @Override
    public void run() {
        try {
            MemHelper helper = MemHelper.getDefault();
            int released = helper.releaseDeadThreads();
            long total = helper.getTotalMemSize();
            // The lock lets overlapping runs share one history, because ArrayDeque is not
            // synchronized itself.
            synchronized (history) {
                // Drops the oldest total before adding. With capacity 3, the fourth run leaves the
                // totals of runs 2, 3 and 4.
                if (history.size() == historyCapacity) {
                    history.removeFirst();
                }
                history.addLast(total);
                FineLoggerFactory.getLogger().debug("[MemReaper] released {} threads, held {} bytes of {}, history {}",
                        released, total, helper.getLimit(), history);
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("[MemReaper] failed", t);
        }
    }
}
