/*
 * Collects the distinct years and quarters from a two-level group result, where first-level nodes
 * hold years and their children hold quarters. execute queries the engine with the adapter's
 * criteria and the direct session's table key, and getRealResult turns the tree into two integer
 * lists.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.QuarterWidgetResult;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.QuarterControllerAdapter;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QuarterControllerExecutor extends AbstractWidgetExecutor<QuarterWidgetResult, Tree, QuarterControllerAdapter> {

    public QuarterControllerExecutor(QuarterControllerAdapter adapter) {
        super(adapter);
    }

    /**
     * 执行访问引擎获取时间序列
     *
     * @return
     */
    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        return getTreeByCriteria(biTableKey, biCriteria);
    }

    /**
     * 将引擎返回时间序列转化成季度序列
     *
     * @return
     */
    @Override
    protected QuarterWidgetResult getRealResult() {
        return create(execute());
    }

    /**
     * 从Tree中抽取年和季度信息
     *
     * @param tree
     * @return
     */
    private QuarterWidgetResult create(Tree tree) {
        Set<Integer> year = new HashSet<Integer>();
        Set<Integer> quarter = new HashSet<Integer>();
        // A null or empty tree gives two empty lists.
        if (!NullUtils.isNull(tree) && tree.getSize() > 0) {
            for (int i = 0; i < tree.getSize(); i++) {
                Tree yearTree = tree.getNode(i);
                // Quarters from all years share one set, so quarter 2 under two different years is
                // kept only once.
                for (int j = 0; j < yearTree.getSize(); j++) {
                    ResultValueUtils.addValidIntValueToCollection(quarter, yearTree.getNode(j).getValue());
                }
                ResultValueUtils.addValidIntValueToCollection(year, yearTree.getValue());
            }
        }
        // List order follows HashSet iteration, not tree order.
        return new QuarterWidgetResult(new ArrayList<>(year), new ArrayList<>(quarter));
    }

    /**
     * 根据BICriteria从引擎获取时间序列Tree
     *
     * @param biTableKey
     * @param biCriteria
     * @return
     */
    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria biCriteria) {
        // The same group query as the month controller; only the adapter that supplies the
        // criteria differs.
        return BITableExecutor.executeGroup(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }
}
