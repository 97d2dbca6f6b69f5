/*
 * Expansion strategy that adds no derived summaries and gives back the basic summary it was built
 * with as its origin, unchanged.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.ExpandSummaryStragery;

import java.util.ArrayList;
import java.util.List;

public class EmptyExpandSummaryStrategy implements ExpandSummaryStragery {
    private BasicHyperSummary basicHyperSummary;

    public EmptyExpandSummaryStrategy(BasicHyperSummary basicHyperSummary) {
        this.basicHyperSummary = basicHyperSummary;
    }

    @Override
    public List<BasicHyperSummary> expand() {
        // A fresh empty list is returned on each call, so callers that add to it do not share
        // state.
        return new ArrayList<>();
    }

    @Override
    public HyperSummary getOrigin() {
        return basicHyperSummary;
    }
}
