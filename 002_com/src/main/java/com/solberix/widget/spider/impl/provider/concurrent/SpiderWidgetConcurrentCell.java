/*
 * Runs chart-group data tasks on one shared fixed-size thread pool, sized from the system
 * configuration when the class loads.
 */
package com.solberix.widget.spider.impl.provider.concurrent;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.widget.api.cell.concurrent.WidgetConcurrentCell;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SpiderWidgetConcurrentCell implements WidgetConcurrentCell {

    /**
     * Static, so every instance shares this pool; its size is read only once, so later
     * configuration changes do not resize it.
     */
    private final static ExecutorService executorService = Executors.newFixedThreadPool(SystemConfigManager.getSystemConfig().getChartDataThreadPoolNum(), new DefaultThreadFactory("chart-group-data-pool"));

    @Override
    public <T> Future<T> chartGroupSubmit(Callable<T> callable) {
        // Returns at once; exceptions thrown by the callable surface only through Future.get.
        return executorService.submit(callable);
    }
}
