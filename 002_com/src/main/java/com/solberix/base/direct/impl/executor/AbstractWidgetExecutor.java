/*
 * Root of the executor hierarchy. It holds the adapter that every subclass queries through and
 * routes getResult to the subclass's getRealResult.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.direct.impl.adapter.BIAdapter;

public abstract class AbstractWidgetExecutor<RESULT, MODEL, ADAPTER extends BIAdapter> implements WidgetExecutor<RESULT, MODEL> {
    protected ADAPTER adapter;

    public AbstractWidgetExecutor(ADAPTER adapter) {
        this.adapter = adapter;
    }

    @Override
    public RESULT getResult() {
        return getRealResult();
    }

    /**
     * Hook that the executors call around each query; it does nothing here.
     */
    protected void logCriteria(BICriteria biCriteria) {
    }

    protected abstract RESULT getRealResult();

    public BICriteria getCriteria() {
        return adapter.getCriteria();
    }
}
