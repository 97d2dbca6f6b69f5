/*
 * After a configuration change, triggers all global update schedules as the system user, then
 * copies the platform's first day of week into the system config.
 */
package com.solberix.activate.engine;

import com.solberix.config.SystemConfigManager;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.update.api.UpdateCell;
import com.fr.log.FineLoggerFactory;
import com.fr.third.guava.annotations.VisibleForTesting;

public class SpiderEngineStartUpManager {
    public void doWhileConfigChanges() {
        // Each call starts a new thread and returns without waiting for it.
        new Thread(this::process).start();
    }

    @VisibleForTesting
    void process() {
        try {
            UpdateCell.schedule().global().triggerAll(UpdateCell.schedule().user().getSystemUser());
            // This runs only if triggerAll returned normally; any Throwable from either step is
            // logged and swallowed.
            SystemConfigManager.getSystemConfig().setFirstDayOfWeek(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek().getConf());
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("firstDayOfWeek UpdateRegister process failed!", e);
        }
    }
}
