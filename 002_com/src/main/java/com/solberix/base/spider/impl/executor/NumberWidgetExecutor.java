/*
 * Runs a text query for a numeric controller and returns the resulting tree together with the
 * adapter's times value; execute fetches the criteria and the table key from the adapter on each
 * call.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.NumberWidgetResult;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.NumberControllerAdapter;

public class NumberWidgetExecutor extends AbstractWidgetExecutor<NumberWidgetResult, Tree, NumberControllerAdapter> {

    public NumberWidgetExecutor(NumberControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        BICriteria criteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        return getTreeByCriteria(biTableKey, criteria);
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria criteria) {
        // Uses executeText, the same engine call as the string controllers, rather than a group
        // query.
        return BITableExecutor.executeText(biTableKey, criteria, adapter.getCriteriaProperty());
    }

    @Override
    protected NumberWidgetResult getRealResult() {
        return new NumberWidgetResult(execute(), adapter.getTimes());
    }

}
