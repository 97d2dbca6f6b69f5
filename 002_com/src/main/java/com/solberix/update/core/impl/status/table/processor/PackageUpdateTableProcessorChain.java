/*
 * Fills a table's status bean by running six processors in list order, each calling back into this
 * chain to reach the next one; unlike TableUpdateTableProcessorChain it has no config-difference
 * step.
 */
package com.solberix.update.core.impl.status.table.processor;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.update.core.impl.status.table.chain.Processor;
import com.solberix.update.core.impl.status.table.chain.ProcessorChain;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理器链条
 */
public class PackageUpdateTableProcessorChain implements ProcessorChain<String, TableUpdateStatusResultBean> {
    private static List<Processor> processorList = new ArrayList<>();
    /**
     * Position of the next processor; it only grows, so each instance runs the sequence once and a
     * new chain is needed per table.
     */
    private int index = 0;

    static {
        processorList.add(new TableUpdateTableSimpleInfoProcessor());
        processorList.add(new TableUpdateTableHasdataProcessor());
        processorList.add(new TableUpdateTableEndTimeProcessor());
        processorList.add(new TableUpdateTableCurrentTypeProcessor());
        processorList.add(new TableUpdateTableStartTimeProcessor());
        processorList.add(new TableUpdateTableProcessProcessor());
    }

    @Override
    public void invoke(String tableId, TableUpdateStatusResultBean tableUpdateCombinedStatus) {
        if (processorList.size() > index) {
            processorList.get(index++).invoke(tableId, tableUpdateCombinedStatus, this);
        }
    }
}
