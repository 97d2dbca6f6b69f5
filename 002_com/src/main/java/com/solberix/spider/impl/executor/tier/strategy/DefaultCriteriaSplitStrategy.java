/*
 * Splits a criteria by passing its own dimension list, together with the criteria, to tierSplit
 * from AbstractSplitStrategy.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;

import java.util.List;

public class DefaultCriteriaSplitStrategy extends AbstractSplitStrategy{

    @Override
    protected List<BICriteria> realSplit(BICriteria biCriteria) {
        List<BIDimension> biDimensions = biCriteria.getBIDimensions();
        return tierSplit(biDimensions, biCriteria);
    }

}
