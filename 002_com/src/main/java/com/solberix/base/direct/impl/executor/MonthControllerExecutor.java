/*
 * Runs a grouped query for a two-level tree and reduces it to two lists of distinct integers:
 * first-level node values and second-level node values. It skips page handling and date fill and
 * calls the grouped query directly with the adapter's criteria and table key.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.MonthWidgetResult;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.controller.MonthControllerAdapter;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MonthControllerExecutor extends AbstractWidgetExecutor<MonthWidgetResult, Tree, MonthControllerAdapter> {

    public MonthControllerExecutor(MonthControllerAdapter adapter) {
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
    protected MonthWidgetResult getRealResult() {
        return create(execute());
    }

    private MonthWidgetResult create(Tree tree) {
        // HashSets remove duplicates across the whole tree, so the link between a child and its
        // parent is lost. For example, parents 2020 (children 1 and 2) and 2021 (child 2) give the
        // lists 2020, 2021 and 1, 2. The lists follow set iteration order and are not sorted.
        Set<Integer> yearSet = new HashSet<>();
        Set<Integer> monthSet = new HashSet<>();
        // A null tree yields two empty lists. A non-null value that is not an Integer makes
        // ResultValueUtils throw.
        if (!NullUtils.isNull(tree)) {
            for (int i = 0; i < tree.getSize(); i++) {
                Tree nTree = tree.getNode(i);
                ResultValueUtils.addValidIntValueToCollection(yearSet, nTree.getValue());
                for (int j = 0; j < nTree.getSize(); j++) {
                    ResultValueUtils.addValidIntValueToCollection(monthSet, nTree.getNode(j).getValue());
                }
            }
        }
        return new MonthWidgetResult(new ArrayList<>(yearSet), new ArrayList<>(monthSet));
    }

    private Tree getTreeByCriteria(BITableKey tableKey, BICriteria biCriteria) {
        return BITableExecutor.executeGroup(tableKey, biCriteria, adapter.getCriteriaProperty());
    }
}
