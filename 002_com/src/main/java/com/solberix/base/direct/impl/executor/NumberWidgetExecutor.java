/*
 * Runs a text query for a number widget and wraps the resulting tree together with the adapter's
 * times value.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.NumberWidgetResult;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.controller.NumberControllerAdapter;

public class NumberWidgetExecutor extends AbstractWidgetExecutor<NumberWidgetResult, Tree, NumberControllerAdapter> {

    public NumberWidgetExecutor(NumberControllerAdapter adaptor) {
        super(adaptor);
    }

    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        BITableKey tableKey = adapter.getDirectSession().getBiTableKey();
        logCriteria(biCriteria);
        return getTreeByCriteria(tableKey, biCriteria);
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria biCriteria) {
        return BITableExecutor.executeText(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }

    @Override
    protected NumberWidgetResult getRealResult() {
        // Each call runs the query again; nothing is cached between calls.
        return new NumberWidgetResult(execute(), adapter.getTimes());
    }

}
