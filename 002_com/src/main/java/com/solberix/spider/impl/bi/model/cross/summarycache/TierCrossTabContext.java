/*
 * Mutable holder that carries a list of CrossTab results, a CrossTierIndexMap and a list of
 * integer tier target indexes together; each setter returns this so all three can be set in one
 * chained expression.
 */
package com.solberix.spider.impl.bi.model.cross.summarycache;

import com.solberix.api.model.CrossTab;
import com.solberix.spider.impl.executor.tier.processor.CrossTierIndexMap;

import java.util.ArrayList;
import java.util.List;

public class TierCrossTabContext {
    /**
     * Every field starts as an empty instance, so getters return non-null values until a setter is
     * given null; setters keep the passed reference rather than copying it.
     */
    private List<CrossTab> crossTabs = new ArrayList<>();
    private CrossTierIndexMap indexes = new CrossTierIndexMap();
    private List<Integer> tierTargetIndex = new ArrayList<>();

    public List<CrossTab> getCrossTabs() {
        return crossTabs;
    }

    public TierCrossTabContext setCrossTabs(List<CrossTab> crossTabs) {
        this.crossTabs = crossTabs;
        return this;
    }

    public CrossTierIndexMap getIndexes() {
        return indexes;
    }

    public TierCrossTabContext setIndexes(CrossTierIndexMap indexes) {
        this.indexes = indexes;
        return this;
    }

    public List<Integer> getTierTargetIndex() {
        return tierTargetIndex;
    }

    public TierCrossTabContext setTierTargetIndex(List<Integer> tierTargetIndex) {
        this.tierTargetIndex = tierTargetIndex;
        return this;
    }
}
