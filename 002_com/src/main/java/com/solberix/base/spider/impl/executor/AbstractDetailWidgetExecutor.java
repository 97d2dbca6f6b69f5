/*
 * Binds the table executor base to an AbstractDetailAdapter, so subclasses read a detail adapter
 * through getAdapter without casting the inherited field.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.base.spider.impl.adapter.AbstractDetailAdapter;

public abstract class AbstractDetailWidgetExecutor<RESULT, MODEL> extends AbstractTableWidgetExecutor<RESULT, MODEL, AbstractDetailAdapter> {

    public AbstractDetailWidgetExecutor(AbstractDetailAdapter adaptor) {
        super(adaptor);
    }

    @Override
    public AbstractDetailAdapter getAdapter() {
        return adapter;
    }
}
