/*
 * Starts the scheduled update jobs without blocking registration: register hands initAllJob to
 * CompletableFuture.runAsync and returns at once.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.update.api.UpdateCell;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.CompletableFuture;

public class SchedulerRegister implements SpiderRegister {
    @Override
    public void register() {
        CompletableFuture.runAsync(this::initAllJob);
    }

    @Override
    public String getName() {
        return "Scheduler";
    }

    private void initAllJob() {
        try {
            // The future returned by runAsync is discarded, so this catch is the only place a
            // failure in job setup is reported; it logs the throwable with its message.
            UpdateCell.schedule().scheduleJob().initAllJob();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
    }
}
