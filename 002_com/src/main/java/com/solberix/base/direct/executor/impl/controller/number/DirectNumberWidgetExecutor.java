/*
 * Runs the number widget's query: execute takes the adapter's criteria, logs it and passes it to
 * DirectEngineExecutor.executeText, and getResult wraps the returned Tree with the adapter's times
 * value in a NumberWidgetResult.
 */
package com.solberix.base.direct.executor.impl.controller.number;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.NumberWidgetResult;
import com.solberix.base.direct.adapter.impl.controller.DirectNumberControllerAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public class DirectNumberWidgetExecutor extends AbstractWidgetDirectExecutor<NumberWidgetResult, Tree, DirectNumberControllerAdapter> {
    public DirectNumberWidgetExecutor(DirectNumberControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        HyperCriteria criteria = adapter.getCriteria();
        logCriteria(criteria);
        return getTreeByCriteria(criteria);
    }

    private Tree getTreeByCriteria(HyperCriteria criteria) {
        return DirectEngineExecutor.executeText(criteria);
    }

    @Override
    public NumberWidgetResult getResult() {
        // Each call to getResult runs a fresh query through execute; nothing is kept between
        // calls.
        return new NumberWidgetResult(execute(), adapter.getTimes());
    }
}
