/*
 * Takes the pool size as a fixed number from the system config's table-load thread setting when
 * the configured strategy name is static.
 */
package com.solberix.update.core.impl.schedule.queue.thread.strategy;

import com.solberix.config.SystemConfigManager;
import com.solberix.utils.CompareUtils;

public class StaticThreadPoolStrategy implements ThreadPoolStrategy{

    private static final String STRATEGY_NAME = "static";

    @Override
    public int getPoolSize() {
        return SystemConfigManager.getSystemConfig().getTableLoadThreadPoolNum();
    }

    @Override
    public boolean match(String strategyName) {
        return CompareUtils.isEqual(strategyName, STRATEGY_NAME);
    }

}
