/*
 * Strategy contract: match says whether a strategy applies to a criteria, tierSplit turns it into
 * per-tier criteria, and operator merges the per-tier results into one R.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split.strategy;

import com.solberix.direct.impl.direct.hyper.procedure.split.TierSplitProcessorUnit;

import java.util.List;

public interface TierSplitProcessor<C, R> {
    boolean match(C criteria);

    List<C> tierSplit(C criteria);

    R operator(TierSplitProcessorUnit<R> unit);
}
