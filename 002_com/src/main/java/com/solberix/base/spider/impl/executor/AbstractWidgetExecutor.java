/*
 * Base for the widget executors in this package: it holds the adapter shared with subclasses,
 * routes getResult to the subclass's getRealResult, and reads criteria straight from the adapter
 * on every call.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.spider.impl.adapter.BIAdapter;

public abstract class AbstractWidgetExecutor<RESULT, MODEL, ADAPTER extends BIAdapter> implements WidgetExecutor<RESULT, MODEL> {

    protected ADAPTER adapter;


    public AbstractWidgetExecutor(ADAPTER adapter) {
        this.adapter = adapter;
    }

    @Override
    public RESULT getResult() {
        return getRealResult();
    }


    protected abstract RESULT getRealResult();

    @Override
    public BICriteria getCriteria() {
        return adapter.getCriteria();
    }
}
