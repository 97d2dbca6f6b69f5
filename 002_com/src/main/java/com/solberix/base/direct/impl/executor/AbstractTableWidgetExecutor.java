/*
 * Adds three things to the widget executor: criteria cached per executor, session logging, and a
 * split between execute(), which returns only the model, and getResult(), which goes through
 * runResult.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.Session;
import com.solberix.base.direct.impl.adapter.BIAdapter;
import com.solberix.base.direct.impl.executor.log.SessionInfoHelper;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

abstract class AbstractTableWidgetExecutor<RESULT, MODEL, ADAPTOR extends BIAdapter>
        extends AbstractWidgetExecutor<RESULT, MODEL, ADAPTOR> {
    private BICriteria biCriteria;

    AbstractTableWidgetExecutor(ADAPTOR adaptor) {
        super(adaptor);
    }

    /**
     * Logs a short session summary, then passes the criteria to the logCriteria hook.
     */
    protected void loggerDirectSessionInfo(BICriteria biCriteria, Session directSession) {
        TimerStamp t1 = new TimerStamp();
        FineLoggerFactory.getLogger().info(SessionInfoHelper.getSimpleSessionInfo(directSession));
        logCriteria(biCriteria);
        t1.calDuration();
    }

    protected BICriteria getBICriteria() {
        // Criteria are fetched from the adapter on first use and then kept, so every later call on
        // this executor returns the same object as the first.
        if (null == biCriteria) {
            this.biCriteria = adapter.getCriteria();
        }
        return biCriteria;
    }

    @Override
    public MODEL execute() {
        return realExecute();
    }

    protected abstract MODEL realExecute();

    @Override
    protected RESULT getRealResult() {
        return runResult();
    }

    protected abstract RESULT runResult();

    protected abstract BIAdapter getAdapter();
}
