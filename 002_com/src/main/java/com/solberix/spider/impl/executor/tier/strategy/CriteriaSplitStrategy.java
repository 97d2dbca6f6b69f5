/*
 * Contract for turning one criteria into a list of criteria, one per tier.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;

import java.util.List;

public interface CriteriaSplitStrategy {
    List<BICriteria> split(BICriteria biCriteria);
}
