/*
 * Answers a year date-control widget. execute logs the adapter's HyperCriteria and runs
 * DirectEngineExecutor.executeGroup with the adapter's criteria property. getResult lists the
 * years held by the tree's top-level nodes.
 */
package com.solberix.base.direct.executor.impl.controller.date;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.YearWidgetResult;
import com.solberix.base.direct.adapter.impl.controller.date.DirectYearControllerAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.base.direct.impl.executor.ResultValueUtils;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class DirectYearControllerExecutor extends AbstractWidgetDirectExecutor<YearWidgetResult, Tree, DirectYearControllerAdapter> {
    public DirectYearControllerExecutor(DirectYearControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        HyperCriteria criteria = adapter.getCriteria();
        logCriteria(criteria);
        return getTreeByCriteria(criteria);
    }

    @Override
    public YearWidgetResult getResult() {
        Tree yearTree = execute();
        List<Integer> years = getYearListFromTree(yearTree);
        return new YearWidgetResult(years);
    }

    /**
     * Reads only first-level nodes, in tree order, into a list rather than a set, so a repeated
     * value would appear twice. Values that ResultValueUtils rejects are skipped, and a null tree
     * gives an empty list.
     */
    private List<Integer> getYearListFromTree(Tree yearTree) {
        List<Integer> years = new ArrayList<>();
        if (!NullUtils.isNull(yearTree)) {
            for (int i = 0; i < yearTree.getSize(); i++) {
                ResultValueUtils.addValidIntValueToCollection(years, yearTree.getNode(i).getValue());
            }
        }
        return years;
    }

    private Tree getTreeByCriteria(HyperCriteria criteria) {
        return DirectEngineExecutor.executeGroup(criteria, adapter.getCriteriaProperty());
    }
}
