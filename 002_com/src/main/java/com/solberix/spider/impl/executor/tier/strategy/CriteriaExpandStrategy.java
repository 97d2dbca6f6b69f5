/*
 * Contract for strategies that add dimensions to a criteria and report, per target, where those
 * added dimension columns were placed.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;

public interface CriteriaExpandStrategy {
    BICriteria expand(BICriteria criteria);

    TierTargetExpandIndexMap getExpandIndexes(BICriteria criteria);
}
