/*
 * Base for string controller executors. It runs a text query using an adapter's criteria, table
 * key and criteria property, logging the criteria first.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.controller.StringControllerAdapter;

public abstract class StringWidgetExecutor<R> extends AbstractWidgetExecutor<R, Tree, StringControllerAdapter> {

    public StringWidgetExecutor(StringControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        return getTreeByCriteria(adapter);
    }

    /**
     * The adapter is a parameter that shadows the field, so a subclass can run the same query
     * through a second adapter.
     */
    protected Tree getTreeByCriteria(StringControllerAdapter adapter) {
        BICriteria biCriteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        logCriteria(biCriteria);
        return BITableExecutor.executeText(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }
}
