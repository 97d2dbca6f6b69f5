/*
 * Priority load for a base table. Prepare refreshes the table's entry info before the update
 * check. Process runs a BaseTableLoadHandler with the context, grammar check helper and merge
 * triggers from loadInputMeta, then stores its result. Failures other than cancellation are logged
 * and stored as FAIL results. Visitors reach it through accept, and it reports type BASE.
 */
package com.solberix.update.core.load.priority;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.handler.BaseTableLoadHandler;
import com.fr.log.FineLoggerFactory;

public class BaseTablePriorityLoad extends AbstractPriorityLoad {

    public BaseTablePriorityLoad(PriorityElement element, LoadInputMeta loadInputMeta, LoadOutputMeta loadOutputMeta) {
        super(element, loadInputMeta, loadOutputMeta);
    }

    @Override
    protected void prepare() {
        // This runs within the asynchronous prepare step of load, so listeners hear prepare before
        // the table is refreshed.
        super.prepare();
        boolean isRefresh = this.updateBundle().common().refreshTable(element.getTaskInfo().entryInfo());
        // The task info reloads its entry info only when refreshTable returns true.
        if (isRefresh) {
            this.element.getTaskInfo().refreshEntryInfo();
        }
    }


    @Override
    protected void process() {
        try {
            FineLoggerFactory.getLogger().info("[BaseTablePriorityLoad] Load: {}", UpdatePrintUtils.createLog(element));
            BaseTableLoadHandler loadHandler = new BaseTableLoadHandler(element.getTaskInfo(),
                    loadInputMeta.getLoadContext(),
                    loadInputMeta.getGrammarCheckHelper(),
                    loadInputMeta.getMergeAllTrigger());
            LoadResult loadResult = loadHandler.getLoadResult();
            loadResult.getLoadSignal();
            addLoadResult(loadResult);
        } catch (Throwable e) {
            // A cancellation is rethrown here so that load records it as CANCEL, not FAIL.
            cancelExceptionHandler(e);
            FineLoggerFactory.getLogger().info("[BaseTablePriorityLoad] Load Fail: {}, Error: {}", UpdatePrintUtils.createLog(element), e.getMessage());
            addFailLoadResult(new LoadResult(new LoadSignal(LoadStatus.FAIL, e, System.currentTimeMillis()), element.getTaskInfo()));
        }
    }

    @Override
    public <T> T accept(PriorityLoadVisit<T> visit) {
        return visit.visit(this);
    }

    @Override
    public PriorityType type() {
        return PriorityType.BASE;
    }
}
