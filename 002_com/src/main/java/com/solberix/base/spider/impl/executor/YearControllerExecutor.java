/*
 * Resolves a year controller widget. execute fetches a grouped tree for the adapter's criteria and
 * session table. getRealResult turns the values of the tree's top-level nodes into a year list for
 * a YearWidgetResult. The years follow the tree's node order, and a null tree yields an empty
 * list.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.YearWidgetResult;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.YearControllerAdapter;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class YearControllerExecutor extends AbstractWidgetExecutor<YearWidgetResult, Tree, YearControllerAdapter> {

    public YearControllerExecutor(YearControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        return getTreeByCriteria(biTableKey, biCriteria);
    }

    @Override
    protected YearWidgetResult getRealResult() {
        return new YearWidgetResult(getYearListFromTree(execute()));
    }

    private List<Integer> getYearListFromTree(Tree tree) {
        List<Integer> years = new ArrayList<Integer>();
        if (!NullUtils.isNull(tree)) {
            for (int i = 0; i < tree.getSize(); i++) {
                // Only the root's direct children are read; each value goes to
                // ResultValueUtils.addValidIntValueToCollection, which decides whether it is
                // added.
                ResultValueUtils.addValidIntValueToCollection(years, tree.getNode(i).getValue());
            }
        }
        return years;
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria criteria) {
        // Uses executeGroup, not the executeTreeController call made by the tree executors.
        return BITableExecutor.executeGroup(biTableKey, criteria, adapter.getCriteriaProperty());
    }
}
