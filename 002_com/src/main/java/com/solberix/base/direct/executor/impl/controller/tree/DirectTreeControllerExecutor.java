/*
 * Runs a tree widget's query: execute takes the adapter's criteria, logs it and runs it through
 * DirectEngineExecutor.executeTree, and getResult wraps the Tree in a TreeWidgetResult.
 */
package com.solberix.base.direct.executor.impl.controller.tree;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.direct.adapter.impl.controller.DirectTreeControllerAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public class DirectTreeControllerExecutor extends AbstractWidgetDirectExecutor<TreeWidgetResult, Tree, DirectTreeControllerAdapter> {

    private final TreeOptions treeOptions;

    public DirectTreeControllerExecutor(DirectTreeControllerAdapter adapter) {
        super(adapter);
        this.treeOptions = adapter.getTreeOptions();
    }

    @Override
    public Tree execute() {
        HyperCriteria criteria = adapter.getCriteria();
        logCriteria(criteria);
        return getTreeByCriteria(criteria);

    }

    @Override
    public TreeWidgetResult getResult() {
        // Each getResult call runs the query anew.
        return new TreeWidgetResult(execute());
    }


    /**
     * Uses executeTree, where the number and string executors use executeText.
     */
    private Tree getTreeByCriteria(HyperCriteria criteria) {
        return DirectEngineExecutor.executeTree(criteria);
    }
}
