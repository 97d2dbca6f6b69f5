/*
 * Rebuilds a metric summary around the origin of the summary it wraps. The inner summary picks its
 * strategy through ExpandSummaryStrategyVisistor, and only that strategy's origin goes into a new
 * metric summary.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.ExpandSummaryStragery;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.ExpandSummaryStrategyVisistor;

import java.util.ArrayList;
import java.util.List;

public class ExpandMetricSummaryStragety implements ExpandSummaryStragery {

    private MetricHyperSummary metricHyperSummary;

    public ExpandMetricSummaryStragety(MetricHyperSummary metricHyperSummary) {
        this.metricHyperSummary = metricHyperSummary;
    }


    @Override
    public List<BasicHyperSummary> expand() {
        // A metric adds no summaries of its own; its inner summary is dealt with in getOrigin.
        return new ArrayList<>();
    }

    @Override
    public HyperSummary getOrigin() {
        HyperSummary summary = metricHyperSummary.getSummary();
        // Dispatching through the visitor lets the inner summary be basic, formula or metric, and
        // each kind reduces itself to its own origin.
        ExpandSummaryStragery stragery = summary.accept(new ExpandSummaryStrategyVisistor());
        HyperSummary origin = stragery.getOrigin();
        // Property and summary type come from the original metric, so the only thing that changes
        // is the wrapped summary.
        return HyperSummaries.metric(metricHyperSummary.getProperty(), origin,
                metricHyperSummary.getHyperSummaryType());
    }
}
