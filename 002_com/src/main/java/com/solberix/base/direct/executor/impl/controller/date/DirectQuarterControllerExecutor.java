/*
 * Answers a quarter date-control widget. execute logs the adapter's HyperCriteria and runs
 * DirectEngineExecutor.executeGroup with the adapter's criteria property. getResult turns the
 * resulting two-level tree into distinct year and quarter lists.
 */
package com.solberix.base.direct.executor.impl.controller.date;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.QuarterWidgetResult;
import com.solberix.base.direct.adapter.impl.controller.date.DirectQuarterControllerAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.base.direct.impl.executor.ResultValueUtils;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DirectQuarterControllerExecutor extends AbstractWidgetDirectExecutor<QuarterWidgetResult, Tree, DirectQuarterControllerAdapter> {
    public DirectQuarterControllerExecutor(DirectQuarterControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        HyperCriteria criteria = adapter.getCriteria();
        logCriteria(criteria);
        return getTreeByCriteria(criteria);
    }

    @Override
    public QuarterWidgetResult getResult() {
        Tree yearQuarterTree = execute();
        return create(yearQuarterTree);
    }

    /**
     * First-level nodes give years and their children give quarters, each collected only when
     * ResultValueUtils accepts it. Sets drop repeats, so 2021→{1,2} and 2022→{2,3} give years
     * {2021,2022} and quarters {1,2,3}. These come out in HashSet order and no longer paired to a
     * year. A null tree yields empty lists.
     */
    private QuarterWidgetResult create(Tree yearQuarterTree) {
        Set<Integer> quarters = new HashSet<>();
        Set<Integer> years = new HashSet<>();
        if (!NullUtils.isNull(yearQuarterTree)) {
            if (yearQuarterTree.getSize() > 0) {
                for (int i = 0; i < yearQuarterTree.getSize(); i++) {
                    Tree node = yearQuarterTree.getNode(i);
                    for (int j = 0; j < node.getSize(); j++) {
                        ResultValueUtils.addValidIntValueToCollection(quarters, node.getNode(j).getValue());
                    }
                    ResultValueUtils.addValidIntValueToCollection(years, node.getValue());
                }
            }
        }
        return new QuarterWidgetResult(new ArrayList<>(years), new ArrayList<>(quarters));
    }

    private Tree getTreeByCriteria(HyperCriteria criteria) {
        return DirectEngineExecutor.executeGroup(criteria, adapter.getCriteriaProperty());
    }

}
