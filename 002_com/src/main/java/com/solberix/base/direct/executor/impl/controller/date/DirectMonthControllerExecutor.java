/*
 * Answers a month date-control widget. execute logs the adapter's HyperCriteria and runs
 * DirectEngineExecutor.executeGroup with the adapter's criteria property. getResult turns the
 * resulting two-level tree into distinct year and month lists.
 */
package com.solberix.base.direct.executor.impl.controller.date;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.MonthWidgetResult;
import com.solberix.base.direct.adapter.impl.controller.date.DirectMonthControllerAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.base.direct.impl.executor.ResultValueUtils;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DirectMonthControllerExecutor extends AbstractWidgetDirectExecutor<MonthWidgetResult, Tree, DirectMonthControllerAdapter> {
    public DirectMonthControllerExecutor(DirectMonthControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        HyperCriteria criteria = adapter.getCriteria();
        logCriteria(criteria);
        return getTreeByCriteria(criteria);
    }

    @Override
    public MonthWidgetResult getResult() {
        Tree yearMonthTree = execute();
        return create(yearMonthTree);
    }

    /**
     * Top-level nodes carry years and their children carry months, each added only when
     * ResultValueUtils accepts it. Sets merge months across years: 2020→{1,2} and 2021→{2} give
     * years {2020,2021} and months {1,2}, in HashSet order. A null tree yields two empty lists.
     */
    private MonthWidgetResult create(Tree yearMonthTree) {
        Set<Integer> years = new HashSet<>();
        Set<Integer> months = new HashSet<>();
        if (!NullUtils.isNull(yearMonthTree)) {
            for (int i = 0; i < yearMonthTree.getSize(); i++) {
                Tree node = yearMonthTree.getNode(i);
                ResultValueUtils.addValidIntValueToCollection(years, node.getValue());
                for (int j = 0; j < node.getSize(); j++) {
                    ResultValueUtils.addValidIntValueToCollection(months, node.getNode(j).getValue());
                }
            }
        }
        return new MonthWidgetResult(new ArrayList<>(years), new ArrayList<>(months));
    }

    private Tree getTreeByCriteria(HyperCriteria criteria) {
        return DirectEngineExecutor.executeGroup(criteria, adapter.getCriteriaProperty());
    }
}
