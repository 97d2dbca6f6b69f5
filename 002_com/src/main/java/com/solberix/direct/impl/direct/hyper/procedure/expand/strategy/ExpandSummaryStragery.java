/*
 * Summary strategy: expand gives the basic summaries a summary is split into, and getOrigin gives
 * the summary rebuilt from them.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;

public interface ExpandSummaryStragery extends ExpandStrategy<BasicHyperSummary> {
    /**
     * 获取汇总的原型
     */
    HyperSummary getOrigin();
}
