/*
 * Collects the distinct years and months found in a two-level group result. execute queries the
 * engine with the adapter's criteria and the direct session's table key. getRealResult walks the
 * returned tree, taking years from the first-level nodes and months from their children. Each
 * value goes through ResultValueUtils, so a value that is not an Integer throws EngineException.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.MonthWidgetResult;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.MonthControllerAdapter;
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
        BICriteria criteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        return getTreeByCriteria(biTableKey, criteria);
    }


    @Override
    protected MonthWidgetResult getRealResult() {
        return create(execute());
    }

    /**
     * 从Tree中抽取年月信息
     *
     * @param tree
     * @return
     */
    private MonthWidgetResult create(Tree tree) {
        // Sets drop duplicates across years, e.g. month 3 under two years appears once; list order
        // follows HashSet iteration, not the tree.
        Set<Integer> yearSet = new HashSet<Integer>();
        Set<Integer> monthSet = new HashSet<Integer>();
        // A null tree gives two empty lists.
        if (!NullUtils.isNull(tree)) {
            for (int i = 0; i < tree.getSize(); i++) {
                Tree year = tree.getNode(i);
                ResultValueUtils.addValidIntValueToCollection(yearSet, year.getValue());
                for (int j = 0; j < year.getSize(); j++) {
                    ResultValueUtils.addValidIntValueToCollection(monthSet, year.getNode(j).getValue());
                }
            }
        }
        return new MonthWidgetResult(new ArrayList<Integer>(yearSet), new ArrayList<Integer>(monthSet));
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria criteria) {
        return BITableExecutor.executeGroup(biTableKey, criteria, adapter.getCriteriaProperty());
    }

}
