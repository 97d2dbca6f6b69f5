/*
 * Shared base for string widgets: execute resolves the bound adapter's criteria through
 * getTreeByCriteria, which logs it and runs executeText, while each subclass supplies its own
 * getResult.
 */
package com.solberix.base.direct.executor.impl.controller.text;

import com.solberix.api.model.Tree;
import com.solberix.base.direct.adapter.impl.controller.DirectStringControllerAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public abstract class AbstractStringWidgetExecutor<RESULT> extends AbstractWidgetDirectExecutor<RESULT, Tree, DirectStringControllerAdapter> {


    public AbstractStringWidgetExecutor(DirectStringControllerAdapter directAdapter) {
        super(directAdapter);
    }

    @Override
    public Tree execute() {
        return getTreeByCriteria(adapter);
    }

    /**
     * Takes the adapter as a parameter so subclasses can query adapters other than the bound one,
     * as the exact-match lookup in DirectStringControllerExecutor does.
     */
    protected Tree getTreeByCriteria(DirectStringControllerAdapter adapter) {
        HyperCriteria criteria = adapter.getCriteria();
        logCriteria(criteria);
        return DirectEngineExecutor.executeText(criteria);
    }

}
