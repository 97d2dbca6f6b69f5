/*
 * Runs one tree query for a tree widget. execute reads the criteria from the adapter, logs it,
 * takes the table key from the adapter's session and asks BITableExecutor for a tree controller
 * result using the adapter's criteria property. getRealResult wraps that tree in a
 * TreeWidgetResult.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.controller.TreeControllerAdapter;

/**
 * 用来执行tree ,在完成执行一次的基础上将执行的tree结果转换成树状结构的对象
 *
 */
public class TreeControllerExecutor extends AbstractWidgetExecutor<TreeWidgetResult, Tree, TreeControllerAdapter> {

    /**
     * 维度对应的配置列表
     */
    private final TreeOptions treeOptions;

    public TreeControllerExecutor(TreeControllerAdapter adapter) {
        super(adapter);
        this.treeOptions = adapter.getTreeOptions();
    }

    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        logCriteria(biCriteria);
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        return getTreeByCriteria(biTableKey, biCriteria);
    }

    @Override
    protected TreeWidgetResult getRealResult() {
        // Each call runs the query again through execute; nothing is cached in this class.
        return new TreeWidgetResult(execute());
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria criteria) {
        return BITableExecutor.executeTreeController(biTableKey, criteria, adapter.getCriteriaProperty());
    }
}
