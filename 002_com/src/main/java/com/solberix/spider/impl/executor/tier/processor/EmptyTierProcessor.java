/*
 * Tree processor that passes the criteria through unsplit and returns the last model untouched.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.executor.tier.TierTargetStrategyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 不做任何处理的子节点执行器
 */
public class EmptyTierProcessor implements TreeTierProcessor {
    @Override
    public boolean accept(BICriteria criteria) {
        // Unlike EmptyCrossProcessor, this accepts only criteria with no tier target positions;
        // the managers still fall back to it when no processor accepts.
        List<Integer> tierTargetIndex = TierTargetStrategyManager.getInstance().getTierTargetIndex(criteria, true);
        return tierTargetIndex.isEmpty();
    }

    @Override
    public List<BICriteria> processor(BICriteria criteria) {
        List<BICriteria> list = new ArrayList<BICriteria>();
        list.add(criteria);
        return list;
    }

    @Override
    public DataModelTree operator(TierProcessorUnit<DataModelTree> unit) {
        return unit.getFullModel();
    }
}
