/*
 * Answers each cell by delegating to one of several cross tabs supplied by a TierCrossTabContext.
 * For summary indexes listed as tier targets, the cross tab is chosen by the column levels of the
 * x and y trees passed to getSummary, through a CrossTierIndexMap lookup. The trees given at
 * creation are only handed back by the getters.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.exception.EngineException;
import com.solberix.spider.impl.bi.model.cross.summarycache.TierCrossTabContext;
import com.solberix.spider.impl.executor.tier.processor.CrossTierIndexMap;
import com.solberix.utils.data.NullUtils;

import java.util.List;

/**
 * 数据分层用的crossTab装饰结构：持有多个底层crossTab，
 * 分层指标按横纵维度所在层级选择对应的crossTab，其余指标交给最后一个crossTab计算。
 */
public class TierCrossTab implements CrossTab {
    private List<CrossTab> crossTabs;
    private CrossTierIndexMap indexes;
    private List<Integer> tierTargetIndex;
    private DataModelTree xTree;
    private DataModelTree yTree;

    private TierCrossTab(DataModelTree xTree, DataModelTree yTree, TierCrossTabContext context) {
        this.crossTabs = context.getCrossTabs();
        this.indexes = context.getIndexes();
        this.xTree = xTree;
        this.yTree = yTree;
        this.tierTargetIndex = context.getTierTargetIndex();
    }

    @Override
    public double getSummary(int summaryIndex, DataModelTree xTree, DataModelTree yTree) {
        if (!tierTargetIndex.contains(summaryIndex)) {
            return crossTabs.get(crossTabs.size() - 1).getSummary(summaryIndex, xTree, yTree);
        }
        // The key comes from the trees passed as arguments, which shadow the fields of the same
        // name, so the stored trees play no part in routing.
        Integer integer = indexes.getCriteriaIndex(new CrossTierIndex(xTree.getColumn(), yTree.getColumn()));
        CrossTab crossTab = crossTabs.get(integer);
        if (!NullUtils.isNull(crossTab)) {
            return crossTab.getSummary(summaryIndex, xTree, yTree);
        } else {
            // An empty slot at the looked-up position ends the request with an EngineException
            // rather than a value.
            throw new EngineException("crossTab create wrong!");
        }

    }

    @Override
    public DataModelTree getXTree() {
        return xTree;
    }

    @Override
    public DataModelTree getYTree() {
        return yTree;
    }

    /**
     * Nothing is cached at this level, so flushing has no work; each underlying cross tab keeps
     * its own state.
     */
    @Override
    public void flush() {

    }

    @Override
    public DataModel getOriginDataModel() {
        // No data model is kept here, so this always throws.
        throw new UnsupportedOperationException();
    }

    public static CrossTab create(DataModelTree xTree, DataModelTree yTree, TierCrossTabContext context) {
        return new TierCrossTab(xTree, yTree, context);
    }
}
