/*
 * Resolves a tree controller widget. execute reads the adapter's criteria and the table key of its
 * direct session, then passes both, with the adapter's criteria property, to
 * BITableExecutor.executeTreeController and returns the tree it builds. getRealResult wraps that
 * tree in a TreeWidgetResult, so each call to it runs the query again.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.TreeControllerAdapter;

public class TreeControllerExecutor extends AbstractWidgetExecutor<TreeWidgetResult, Tree, TreeControllerAdapter> {

    public TreeControllerExecutor(TreeControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        return getTreeByCriteria(biTableKey, biCriteria);
    }

    @Override
    protected TreeWidgetResult getRealResult() {
        return new TreeWidgetResult(execute());
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria criteria) {
        return BITableExecutor.executeTreeController(biTableKey, criteria, adapter.getCriteriaProperty());
    }
}
