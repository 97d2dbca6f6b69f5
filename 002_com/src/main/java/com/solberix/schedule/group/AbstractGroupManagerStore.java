/*
 * Moves tasks through a two-stage store under one named lock: putTasks appends to the waiting list
 * and wakes a waiter, and handler takes the whole waiting list, records it as running, lets the
 * group handler work on it outside the lock, then clears the running entry. The storage itself is
 * left to subclasses through get, put and remove by key, and every read works on a copy.
 * getAllTasks gives waiting and running tasks together, waiting first.
 */
package com.solberix.schedule.group;

import com.fr.collections.api.FineLock;
import com.solberix.lock.FineLockFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;

/**
 * Keeps tasks under two keys, "waiting" and "running", in a store the subclass gives, guarded by the
 * named lock. A handler run takes all waiting tasks, marks them running, hands them to the group
 * handler and then forgets them.
 */
public abstract class AbstractGroupManagerStore<T> implements GroupManagerStore<T> {

    public static final String WAITING = "waiting";

    public static final String RUNNING = "running";

    private static final long WAIT_SECONDS = 1;

    private final String lockName;

    private final GroupHandler<T> groupHandler;

    /**
     * Made on first use from the named lock, so a signal in putTasks reaches a wait in handler on
     * that same lock.
     */
    private transient Condition notEmpty;

    public AbstractGroupManagerStore(String lockName, GroupHandler<T> groupHandler) {
        this.lockName = lockName;
        this.groupHandler = groupHandler;
    }

    protected FineLock getLock() {
        return FineLockFactory.INSTANCE.getLock(lockName);
    }

    /**
     * Synchronized so two threads racing on first use cannot each make a condition of their own,
     * which would leave a signal on one unseen by a waiter on the other.
     */
    private synchronized Condition notEmpty() {
        if (notEmpty == null) {
            notEmpty = getLock().newCondition();
        }
        return notEmpty;
    }

    protected abstract List<T> get(String key);

    protected abstract void put(String key, List<T> tasks);

    protected abstract void remove(String key);

    /**
     * A null entry reads as an empty list; a copy is returned, so changes made to it reach the
     * store only through put.
     */
    private List<T> getTasks(String key) {
        List<T> tasks = get(key);
        return tasks == null ? new ArrayList<T>() : new ArrayList<>(tasks);
    }

    /**
     * Called with the lock held, before the waiting tasks are taken.
     */
    protected void beforeTake() throws Exception {
    }

    protected void beforeHandler(List<T> tasks) {
    }

    protected void afterHandler(List<T> tasks) {
    }

    @Override
    public void handler() throws Exception {
        List<T> tasks;
        FineLock lock = getLock();
        Condition condition = notEmpty();
        lock.lock();
        try {
            // The await releases the lock while waiting, so putTasks can add tasks; the list is
            // read again afterwards because the wait ends after at most one second whether or not
            // tasks came.
            if (getTasks(WAITING).isEmpty()) {
                condition.await(WAIT_SECONDS, TimeUnit.SECONDS);
            }
            tasks = getTasks(WAITING);
            if (tasks.isEmpty()) {
                return;
            }
            beforeTake();
            // Read again after beforeTake, so whatever beforeTake leaves in the store is what gets
            // taken.
            tasks = getTasks(WAITING);
            remove(WAITING);
            put(RUNNING, tasks);
        } finally {
            lock.unlock();
        }
        // The group handler runs without the lock so putTasks is not blocked meanwhile; the
        // finally clears the running entry even when handling throws, and the exception still
        // propagates.
        try {
            beforeHandler(tasks);
            groupHandler.handle(tasks);
            afterHandler(tasks);
        } finally {
            lock.lock();
            try {
                remove(RUNNING);
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void putTasks(List<T> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        FineLock lock = getLock();
        Condition condition = notEmpty();
        lock.lock();
        try {
            List<T> waiting = getTasks(WAITING);
            waiting.addAll(tasks);
            put(WAITING, waiting);
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<T> getAllTasks() {
        FineLock lock = getLock();
        lock.lock();
        try {
            List<T> result = getTasks(WAITING);
            result.addAll(getTasks(RUNNING));
            return result;
        } finally {
            lock.unlock();
        }
    }
}
