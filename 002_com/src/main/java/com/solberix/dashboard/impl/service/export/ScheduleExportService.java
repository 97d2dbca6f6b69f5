/*
 * Runs scheduled export tasks on a fixed pool of two threads, shared by the whole application
 * through the enum's single instance.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs scheduled exports (Excel, PDF, PNG of dashboards), two at a time; the others wait in turn.
 */
public enum ScheduleExportService {
    INSTANCE;

    private static final int THREADS = 2;

    /**
     * Created once, when the enum is first loaded. Nothing in this class shuts the pool down, so
     * its threads stay for the life of the application.
     */
    private final ExecutorService executorService = ExecutorServiceFactory.newFixedThreadPool(THREADS, new DefaultThreadFactory("schedule-export"));

    public <T> Future<T> submit(Callable<T> task) {
        return executorService.submit(task);
    }
}
