/*
 * Singleton holding the executor that runs notification tasks; submit hands a task to the current
 * executor, and register replaces it for every later submit.
 */
package com.solberix.update.core.notify.impl.thread;

import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum NotifyExecutor {
    //单例
    INSTANCE;

    private ExecutorService service = ExecutorServiceFactory.getNotifyExecutor();


    public Future<Boolean> submit(Callable<Boolean> task) {
        return service.submit(task);
    }

    public void register(ExecutorService service) {
        this.service = service;
    }

}
