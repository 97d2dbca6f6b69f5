/*
 * Lists the fast and common update queues, each bound to its manager singleton. It also offers
 * lookup by type number, an emptiness check over all queues, and start and stop of every queue
 * followed by the custom job manager.
 */
package com.solberix.update.core.impl.schedule.queue;

import com.solberix.update.core.impl.schedule.job.CustomJobManager;

import java.io.Serializable;
import java.util.Arrays;

public enum Queue implements Serializable {
    //快任务队列
    FAST(FastQueueManager.getInstance()),
    //普通队列
    COMMON(TaskQueueManager.getInstance());
    public final static int FAST_QUEUE_TYPE = 1;
    public final static int COMMON_QUEUE_TYPE = 2;
    private final static int EMPTY = 0;
    private AbstractUpdateQueueManager queueManager;

    Queue(AbstractUpdateQueueManager queueManager) {
        this.queueManager = queueManager;
    }

    public AbstractUpdateQueueManager getQueue() {
        return queueManager;
    }

    /**
     * Maps 1 to FAST and 2 to COMMON; any other number, including 0, throws
     * IllegalArgumentException.
     */
    public static Queue getType(int type) {
        switch (type) {
            case FAST_QUEUE_TYPE:
                return Queue.FAST;
            case COMMON_QUEUE_TYPE:
                return Queue.COMMON;
            default:
                throw new IllegalArgumentException("type is: " + type);
        }
    }

    public static boolean isQueueEmpty() {
        // True only when every queue reports zero tasks; a single task in COMMON makes it false.
        return Arrays.stream(Queue.values()).allMatch(queue -> queue.getQueue().getTasks().size() == EMPTY);
    }

    public static void start() {
        for (Queue queue : Queue.values()) {
            queue.getQueue().start();
        }
        // Custom jobs start after all queues, and stop likewise comes after the queues.
        CustomJobManager.getInstance().start();
    }

    public static void stop() {
        for (Queue queue : Queue.values()) {
            queue.getQueue().stop();
        }
        CustomJobManager.getInstance().stop();

    }

}
