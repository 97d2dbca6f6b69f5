/*
 * Adds the table-widget flow to the base executor: getResult goes through getRealResult to
 * runResult, and execute goes to realExecute, both supplied by subclasses. Criteria are fetched
 * from the adapter once per executor and then cached, and session info is logged before queries.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.Session;
import com.solberix.base.spider.impl.adapter.BIAdapter;
import com.solberix.base.spider.impl.executor.log.SessionInfoHelper;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

abstract class AbstractTableWidgetExecutor<RESULT, MODEL, ADAPTOR extends BIAdapter> extends AbstractWidgetExecutor<RESULT, MODEL, ADAPTOR> {

    /**
     * 缓存从adapter获取的BICriteria
     */
    private BICriteria biCriteria;

    AbstractTableWidgetExecutor(ADAPTOR adaptor) {
        super(adaptor);
    }

    protected void loggerDirectSessionInfo(BICriteria biCriteria, Session session) {
        TimerStamp accessTime = new TimerStamp();
        FineLoggerFactory.getLogger().info(SessionInfoHelper.getSimpleSessionInfo(session));
        accessTime.calDuration();
    }

    protected BICriteria getBICriteria() {
        // A null from the adapter is not cached, so the adapter is asked again on the next call.
        if (biCriteria == null) {
            biCriteria = adapter.getCriteria();
        }
        return biCriteria;
    }

    @Override
    public MODEL execute() {
        return realExecute();
    }

    /**
     * 访问引擎获取MODEL
     *
     * @return
     */
    protected abstract MODEL realExecute();

    @Override
    protected RESULT getRealResult() {
        return runResult();
    }

    /**
     * 处理realExecute()返回结果
     *
     * @return
     */
    protected abstract RESULT runResult();


    protected abstract BIAdapter getAdapter();


}
