/*
 * Maps each cross tier index, keyed by X and Y dimension counts, to a criteria position using two
 * parallel lists.
 */
package com.solberix.spider.impl.executor.tier.processor;

import com.solberix.spider.impl.bi.model.cross.CrossTierIndex;

import java.util.ArrayList;
import java.util.List;

public class CrossTierIndexMap {
    private final List<CrossTierIndex> crossTierIndexes = new ArrayList<CrossTierIndex>();
    private final List<Integer> criteriaIndexes = new ArrayList<Integer>();

    public CrossTierIndexMap add(CrossTierIndex crossTierIndex, int criteriaIndex) {
        crossTierIndexes.add(crossTierIndex);
        criteriaIndexes.add(criteriaIndex);
        return this;
    }

    public int getCriteriaIndex(CrossTierIndex crossTierIndex) {
        // The lookup uses CrossTierIndex equality: a duplicate key resolves to its first entry,
        // and an unknown key gives -1, so get throws.
        return criteriaIndexes.get(crossTierIndexes.indexOf(crossTierIndex));
    }

    public int size(){
        return crossTierIndexes.size();
    }
}
