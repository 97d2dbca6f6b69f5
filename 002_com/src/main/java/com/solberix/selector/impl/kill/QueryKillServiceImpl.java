/*
 * Keeps a registry mapping live threads to their kill action and listeners, so killAll can notify
 * those listeners and interrupt each registered thread. A thread joins the registry through
 * registerCurrent, listen or supplyAsync, and leaves it through release or killAll. supplyAsync
 * registers the calling thread and runs the task on another thread, which registers and releases
 * itself. It also attaches a listener to the caller's entry that cancels the task's future, so
 * killing the caller also stops its child.
 */
package com.solberix.selector.impl.kill;

import com.solberix.api.perform.PerformWrap;
import com.solberix.base.lambda.Action0;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

public class QueryKillServiceImpl implements QueryKillService {
    /**
     * Keyed by the thread object itself; each entry is created by its own thread in
     * registerCurrent and removed either by that thread in release or by killAll.
     */
    private ConcurrentHashMap<Thread, ThreadValue> map = new ConcurrentHashMap<>();


    public QueryKillServiceImpl() {
    }

    @Override
    public <TR> Future<TR> supplyAsync(Callable<TR> supplier, final ExecutorService executor) {
        // The parent's entry must exist before the cancel listener below is attached to it.
        ThreadValue threadValue = registerCurrent();
        final String parentThreadName = Thread.currentThread().getName();
        PerformWrap<TR> performWrap = new PerformWrap<>(() -> {
            try {
                FineLoggerFactory.getLogger().info("[DirectThread] parent: {}, child: {}", parentThreadName, Thread.currentThread().getName());
                //当前Runnable执行的线程与父线程不是同一个，需要再次注册，不然无法被Kill
                registerCurrent();
                return supplier.call();
            } finally {
                // Removing the child's entry in finally stops a later killAll from interrupting a
                // pooled thread that has moved on to an unrelated task.
                release();
            }

        });
        // A null executor, which the interface allows, runs the task on the common pool.
        Future<TR> future = (executor == null ? ForkJoinPool.commonPool() : executor).submit(performWrap);


        // The listener sits on the parent's entry, so it fires only when killAll reaches the
        // parent; if the parent has already released, the listener is discarded with that entry.
        threadValue.getListeners().add(new QueryKillListener<Thread>() {
            @Override
            public void before(Thread killed) {
                //如果是运行结束了，  不要kill
                if (future.isDone()) {
                    return;
                }
                //如果已经cancel过了， 不要kill
                if (!future.isCancelled()) {
                    // With cancel(true), the child thread may be interrupted if it is still
                    // running.
                    future.cancel(true);
                }
            }
        });
        return future;
    }

    @Override
    public ThreadValue registerCurrent() {
        Thread thread = Thread.currentThread();
        // A thread that registers twice gets its existing entry back, keeping any listeners added
        // earlier.
        ThreadValue threadValue = map.get(thread);
        if (threadValue == null) {
            threadValue = new ThreadValue();
            // The action captures this thread, so killAll can interrupt it from whichever thread
            // calls killAll.
            setKillThreadAction(threadValue, thread);
            map.put(thread, threadValue);
        }
        return threadValue;
    }

    @Override
    public void listen(QueryKillListener<Thread> listener) {
        ThreadValue threadValue = registerCurrent();
        // A null listener still registers the current thread, just with nothing attached to it.
        if (listener != null) {
            threadValue.getListeners().add(listener);
        }
    }

    /**
     * Only the current thread's entry is removed, so a thread can release itself but never another
     * thread.
     */
    @Override
    public void release() {
        //从map中移除kill_action和事件监听器
        map.remove(Thread.currentThread());
    }

    @Override
    public Set<String> killAll() {
        // Names are collected before any entry is removed, so the returned set lists the threads
        // seen at the start even though the map ends up without them. Threads that register during
        // the loop may or may not be visited, since iteration over a ConcurrentHashMap is weakly
        // consistent.
        Set<Map.Entry<Thread, ThreadValue>> entries = map.entrySet();
        Set<String> allThreadName = entries.stream().map(entry -> entry.getKey().getName()).collect(Collectors.toSet());
        FineLoggerFactory.getLogger().info("start kill all thread {} {}", map.size(), allThreadName);
        Iterator<Map.Entry<Thread, ThreadValue>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Thread, ThreadValue> entry = iterator.next();
            Thread killed = entry.getKey();
            ThreadValue value = entry.getValue();
            FineLoggerFactory.getLogger().info("interrupt {}", killed.getName());

            // For each thread, every before listener runs first, then the interrupt action, then
            // every after listener. Each step catches and logs its own exception, so one failure
            // does not stop the other listeners or the remaining threads.
            List<QueryKillListener<Thread>> listeners = value.getListeners();
            for (QueryKillListener<Thread> listener : listeners) {
                try {
                    listener.before(killed);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }

            try {
                Action0 action = value.getAction();
                if (action != null) {
                    action.apply();
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }

            for (QueryKillListener<Thread> listener : listeners) {
                try {
                    listener.after(killed);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }

            // Removing through the entry-set iterator deletes the mapping from the map itself,
            // leaving the thread unregistered as if it had called release.
            iterator.remove();
        }
        return allThreadName;
    }

    /**
     * The isInterrupted check leaves a thread whose interrupt flag is already set untouched.
     */
    public void setKillThreadAction(ThreadValue value, Thread thread) {
        value.setAction(() -> {
            if (!thread.isInterrupted()) {
                thread.interrupt();
            }
        });
    }

    /**
     * Per-thread record: the listeners run around the action in killAll, and the action is set
     * once when registerCurrent creates the entry.
     */
    public class ThreadValue {
        private List<QueryKillListener<Thread>> listeners = new ArrayList<>();
        private Action0 action;

        public List<QueryKillListener<Thread>> getListeners() {
            return listeners;
        }

        public void setListeners(List<QueryKillListener<Thread>> listeners) {
            this.listeners = listeners;
        }

        public Action0 getAction() {
            return action;
        }

        public void setAction(Action0 action) {
            this.action = action;
        }
    }

}
