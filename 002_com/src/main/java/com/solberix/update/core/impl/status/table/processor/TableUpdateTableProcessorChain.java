/*
 * Fills a table's status bean by running seven processors in list order, each calling back into
 * this chain to reach the next; unlike PackageUpdateTableProcessorChain it also sets the
 * config-difference flag. A processor that does not call the chain ends the run.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;

import java.util.ArrayList;
import java.util.List;

public class TableUpdateTableProcessorChain implements ProcessorChain<String, TableUpdateStatusResultBean> {
    /**
     * Shared by all instances; only the per-instance index differs.
     */
    private static List<Processor> processorList = new ArrayList<>();
    private int index = 0;

    static {
        processorList.add(new TableUpdateTableSimpleInfoProcessor());
        processorList.add(new TableUpdateTableHasdataProcessor());
        processorList.add(new TableUpdateTableDiffConfProcessor());
        processorList.add(new TableUpdateTableEndTimeProcessor());
        processorList.add(new TableUpdateTableCurrentTypeProcessor());
        processorList.add(new TableUpdateTableStartTimeProcessor());
        processorList.add(new TableUpdateTableProcessProcessor());
    }

    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus) {
        // Once the index passes the last processor the call just returns, ending the recursion.
        if (processorList.size() > index) {
            processorList.get(index++).invoke(tableId, tableUpdateCombinedStatus, this);
        }
    }
}
