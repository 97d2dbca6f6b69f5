/*
 * Drives a GroupManagerStore from a loop that is submitted to the executor at construction. While
 * started, the loop calls handler back to back; while stopped, it sleeps sleepTime per pass.
 * addTasks and getAllTasks pass straight through to the store, so tasks can be added before start.
 */
package com.solberix.schedule.group;

import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class AbstractGroupManager<T> implements GroupManager<T> {
    private long sleepTime = 5000;
    private GroupManagerStore<T> groupManagerStore;
    private ExecutorService service;
    protected final String logPrefix;

    /**
     * Volatile, so a start or stop call on another thread is seen by the loop thread on its next
     * pass.
     */
    private volatile boolean start = false;

    public AbstractGroupManager(GroupManagerStore<T> groupManagerStore, ExecutorService service) {
        this.groupManagerStore = groupManagerStore;
        this.service = service;
        this.logPrefix = String.format("[%s]", this.getClass().getSimpleName());
        init();
    }

    private void init() {
        service.submit(this::loop);
    }

    @Override
    public void start() {
        beforeStart();
        start = true;
        FineLoggerFactory.getLogger().info("{} startup ", logPrefix);
    }

    protected void beforeStart() {
    }

    @Override
    public void stop() {
        start = false;
        stopHandler();
        FineLoggerFactory.getLogger().info("{} stop ", logPrefix);
    }

    protected void stopHandler() {
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * With start set there is no sleep between handler calls, so any pacing is up to handler
     * itself. A handler error is logged and the loop continues.
     */
    private void loop() {
        while (true) {
            try {
                if (this.start) {
                    try {
                        groupManagerStore.handler();
                    } catch (Throwable e) {
                        FineLoggerFactory.getLogger().error(e, "{} inner loop error", logPrefix);
                    }
                } else {
                    Thread.sleep(sleepTime);
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "{} outer loop error", logPrefix);
            }
        }
    }

    /**
     * 将任务交给groupManagerStore
     */
    @Override
    public void addTasks(List<T> tasks) {
        // Passes the tasks to the store without checking the start flag.
        groupManagerStore.putTasks(tasks);
    }

    @Override
    public List<T> getAllTasks() {
        return groupManagerStore.getAllTasks();
    }
}
