/*
 * Base for the string controllers: execute runs a text query for the executor's own adapter, and
 * getTreeByCriteria takes any adapter so subclasses can query a second one with the same engine
 * call.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.StringControllerAdapter;

public abstract class StringWidgetExecutor<R> extends AbstractWidgetExecutor<R, Tree, StringControllerAdapter> {

    public StringWidgetExecutor(StringControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        return getTreeByCriteria(adapter);
    }


    /**
     * Reads the criteria and the table key from the given adapter, not from the field.
     */
    protected Tree getTreeByCriteria(StringControllerAdapter adapter) {
        BICriteria criteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        return BITableExecutor.executeText(biTableKey, criteria, adapter.getCriteriaProperty());
    }
}
