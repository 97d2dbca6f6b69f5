/*
 * Builds tiers over the x dimensions for each growing prefix of the y dimensions: no y dimension,
 * then [y0], then [y0, y1], and so on. Each tier's dimensions list the y prefix before the x
 * prefix, giving (Y + 1) × (X + 1) criteria for Y y and X x dimensions.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CrossCriteriaSplitStrategy extends AbstractSplitStrategy {


    @Override
    protected List<BICriteria> realSplit(BICriteria biCriteria) {
        List<BIDimension> bixDimensions = biCriteria.getBIXDimensions();
        List<BIDimension> biyDimensions = biCriteria.getBIYDimensions();
        List<BIDimension> resultY = new ArrayList<>();
        // A copy is passed because tierSplit appends the x dimensions to its result argument,
        // while resultY has to keep only y dimensions as it grows across the loop.
        List<BICriteria> biCriteriaList = new ArrayList<>(tierSplit(CollectionUtils.copy(resultY), bixDimensions, biCriteria));
        for (BIDimension yDimension : biyDimensions) {
            resultY.add(yDimension);
            biCriteriaList.addAll(tierSplit(CollectionUtils.copy(resultY), bixDimensions, biCriteria));
        }

        return biCriteriaList;
    }

}
