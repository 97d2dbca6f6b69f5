/*
 * Base for detail-table executors: it fixes the adapter type to AbstractDetailAdapter and exposes
 * the adapter through a getAdapter that returns that type.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.base.direct.impl.adapter.AbstractDetailAdapter;

public abstract class AbstractDetailWidgetExecutor<RESULT, MODEL>
        extends AbstractTableWidgetExecutor<RESULT, MODEL, AbstractDetailAdapter> {
    public AbstractDetailWidgetExecutor(AbstractDetailAdapter adaptor) {
        super(adaptor);
    }

    public AbstractDetailAdapter getAdapter() {
        return this.adapter;
    }
}
