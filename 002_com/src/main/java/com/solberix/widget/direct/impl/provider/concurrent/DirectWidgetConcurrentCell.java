/*
 * Submits chart-group tasks to a shared cached thread pool through the query-kill service. It also
 * builds future boxes that are bounded by the configured direct SQL timeout. box() registers the
 * current query with the kill service before it creates the box, and releases it in the box's
 * finally callback, so each call pairs one registration with one release. In that callback,
 * interruption and timeout come out as SQL exceptions.
 */
package com.solberix.widget.direct.impl.provider.concurrent;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.timeout.FutureBox;
import com.solberix.base.concurrent.timeout.TimeoutFutureBoxFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.selector.exception.SqlInterruptedException;
import com.solberix.selector.exception.SqlTimeoutException;
import com.solberix.selector.impl.kill.QueryKillFactory;
import com.solberix.selector.impl.kill.QueryKillService;
import com.solberix.utils.ExceptionUtils;
import com.solberix.widget.api.cell.concurrent.WidgetConcurrentCell;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DirectWidgetConcurrentCell implements WidgetConcurrentCell {
    /**
     * One pool for the whole class, shared by every instance; a cached pool reuses idle threads
     * and starts new ones when none are free, with no fixed upper bound.
     */
    private static final ExecutorService service = Executors.newCachedThreadPool(new DefaultThreadFactory("direct-chart-group-data-pool"));

    @Override
    public <T> Future<T> chartGroupSubmit(Callable<T> callable) {
        QueryKillService service = QueryKillFactory.getService();
        // The local variable shadows the static pool, hence the class-qualified reference;
        // callable::call is passed through ExceptionUtils.unwrapRuntime so a Callable whose call
        // may throw checked exceptions fits the lambda given to supplyAsync.
        return service.supplyAsync(() -> ExceptionUtils.unwrapRuntime(callable::call), DirectWidgetConcurrentCell.service);
    }

    @Override
    public <T> FutureBox<T> box() {
        QueryKillService service = QueryKillFactory.getService();
        service.registerCurrent();
        // The config value is in seconds and is converted to milliseconds for the box, e.g. 30
        // becomes 30000.
        int t = SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout();
        FutureBox<T> futureBox = TimeoutFutureBoxFactory.timeout(TimeUnit.SECONDS.toMillis(t));
        // map interruption and timeout to SQL exceptions and always release the registered query
        futureBox.setFinally((List result, Exception e) -> {
            try {
                if (e instanceof InterruptedException) {
                    throw new SqlInterruptedException();
                } else if (e instanceof TimeoutException) {
                    throw new SqlTimeoutException();
                }
                // Any other exception, or none at all, lets the result pass through unchanged.
                return result;
            } finally {
                // Runs on both throw paths as well, so the registration made by registerCurrent
                // above is released whichever way the callback ends.
                service.release();
            }
        });
        return futureBox;
    }
}
