/*
 * Base for widget executors that run queries through a HyperAdapter. Subclasses take their
 * HyperCriteria and criteria property from the stored adapter, and logCriteria writes the
 * criteria, formatted by HyperCriteriaHelper.print, at info level.
 */
package com.solberix.base.direct.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.direct.adapter.HyperAdapter;
import com.solberix.base.direct.helper.HyperCriteriaHelper;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;

public abstract class AbstractWidgetDirectExecutor<RESULT, MODULE, ADAPTER extends HyperAdapter>
        implements WidgetExecutor<RESULT, MODULE> {

    protected ADAPTER adapter;

    public AbstractWidgetDirectExecutor(ADAPTER adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns null here; the date executors read their criteria from the adapter instead of
     * calling this.
     */
    @Override
    public BICriteria getCriteria() {
        return null;
    }

    protected void logCriteria(HyperCriteria biCriteria) {
        FineLoggerProvider logger = FineLoggerFactory.getLogger();
        logger.info(HyperCriteriaHelper.print(biCriteria));
    }

    protected ADAPTER getAdapter() {
        return this.adapter;
    }
}
