/*
 * Priority load for a fast table. Process runs an ETLFastLoadHandler with the FAST_ETL engine type
 * and the context, grammar check helper and merge triggers from loadInputMeta, then stores the
 * handler's result. Unlike the base and complex loads, it invokes the result signal's callback
 * before storing. It reports type FAST.
 */
package com.solberix.update.core.load.priority;

import com.solberix.constant.SpiderETLEngineType;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.handler.ETLFastLoadHandler;
import com.fr.log.FineLoggerFactory;

public class FastTablePriorityLoad extends AbstractPriorityLoad {

    public FastTablePriorityLoad(PriorityElement element,
                                 LoadInputMeta loadInputMeta,
                                 LoadOutputMeta loadOutputMeta) {
        super(element, loadInputMeta, loadOutputMeta);
    }

    @Override
    protected void process() {

        try {
            FineLoggerFactory.getLogger().info("[FastTablePriorityLoad] Load: {}", UpdatePrintUtils.createLog(element));

            ETLFastLoadHandler loadHandler = new ETLFastLoadHandler(element.getTaskInfo(),
                    loadInputMeta.getLoadContext(),
                    SpiderETLEngineType.FAST_ETL,
                    loadInputMeta.getGrammarCheckHelper(),
                    loadInputMeta.getMergeAllTrigger());
            LoadResult loadResult = loadHandler.getLoadResult();
            // The callback runs with an empty string before the result is added. An exception from
            // it is caught below and becomes a FAIL result instead.
            loadResult.getLoadSignal().getCallback().accept("");
            addLoadResult(loadResult);

        } catch (Throwable e) {
            // A cancellation is rethrown to load. Other errors are logged and stored as failures
            // that notify listeners.
            cancelExceptionHandler(e);
            FineLoggerFactory.getLogger().info("[FastTablePriorityLoad] Load Fail: {}, Error: {}", UpdatePrintUtils.createLog(element), e.getMessage());
            addFailLoadResult(new LoadResult(new LoadSignal(LoadStatus.FAIL, e, System.currentTimeMillis()), element.getTaskInfo()));
        }

    }

    @Override
    public <T> T accept(PriorityLoadVisit<T> visit) {
        return visit.visit(this);
    }

    @Override
    public PriorityType type() {
        return PriorityType.FAST;
    }
}
