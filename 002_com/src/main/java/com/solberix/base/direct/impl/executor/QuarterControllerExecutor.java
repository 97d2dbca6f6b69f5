/*
 * Runs a grouped query for a two-level tree. It collects the distinct integer values of the first
 * level into one list and those of the second level into another, treating the second level as
 * quarter values.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.QuarterWidgetResult;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.controller.QuarterControllerAdapter;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QuarterControllerExecutor extends AbstractWidgetExecutor<QuarterWidgetResult, Tree, QuarterControllerAdapter> {

    public QuarterControllerExecutor(QuarterControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        logCriteria(biCriteria);
        return getTreeByCriteria(biTableKey, biCriteria);
    }

    @Override
    protected QuarterWidgetResult getRealResult() {
        return create(execute());
    }

    private QuarterWidgetResult create(Tree tree) {
        Set<Integer> yearSet = new HashSet<>();
        Set<Integer> quarterSet = new HashSet<>();
        // A null or empty tree skips the loops and gives two empty lists.
        if (!NullUtils.isNull(tree) && tree.getSize() > 0) {
            for (int i = 0; i < tree.getSize(); i++) {
                Tree n = tree.getNode(i);
                // Second-level values from every first-level node go into one set. For example,
                // parents 2019 (children 1 and 4) and 2020 (child 4) give the lists 2019, 2020 and
                // 1, 4, in HashSet order.
                for (int j = 0; j < n.getSize(); j++) {
                    ResultValueUtils.addValidIntValueToCollection(quarterSet, n.getNode(j).getValue());
                }
                ResultValueUtils.addValidIntValueToCollection(yearSet, n.getValue());
            }
        }
        return new QuarterWidgetResult(new ArrayList<>(yearSet), new ArrayList<>(quarterSet));
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria biCriteria) {
        return BITableExecutor.executeGroup(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }
}
