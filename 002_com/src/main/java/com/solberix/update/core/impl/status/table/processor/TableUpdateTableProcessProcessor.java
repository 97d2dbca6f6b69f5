/*
 * Estimates a loading table's progress from the time elapsed since its start, then continues the
 * chain.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;

public class TableUpdateTableProcessProcessor implements Processor<String, TableUpdateStatusResultBean> {
    /**
     * Five minutes in milliseconds; elapsed times up to this become a linear fraction of it, e.g.
     * 60000 ms gives 60000 / 300000 = 0.2, and longer ones get DEFAULT_MAX_PROCESS.
     */
    private static double DEFAULT_MAX_UPDATETIME = 5 * 60 * 1000;
    private static double DEFAULT_MAX_PROCESS = 0.8;

    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus, ProcessorChain<String, TableUpdateStatusResultBean> chain) {
        // only while loading
        if (tableUpdateCombinedStatus.getCurrentType() == 1) {
            // Start time comes from the start-time step, which must run first; if that step found
            // no update record, the bean keeps whatever start time it already held.
            long startTime = tableUpdateCombinedStatus.getStartTime();
            long currentUpdateTime = System.currentTimeMillis() - startTime;
            if (currentUpdateTime > DEFAULT_MAX_UPDATETIME) {
                tableUpdateCombinedStatus.setProcess(DEFAULT_MAX_PROCESS);
            } else {
                tableUpdateCombinedStatus.setProcess(new Double(currentUpdateTime) / DEFAULT_MAX_UPDATETIME);
            }
        }
        chain.invoke(tableId, tableUpdateCombinedStatus);
    }
}
