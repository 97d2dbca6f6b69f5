/*
 * Expands a hyper summary into the summaries that must be computed with it, the summary itself
 * first, following the same scheme as BITargetExpandVisitor. Formula summaries recurse into their
 * parameters and drop entries already collected. Each visit appends what the
 * metricGistSummaryFunction hook returns. A metric summary expands its wrapped summary with a
 * child visitor whose hook wraps each nested summary other than the wrapped one in a new metric
 * summary of the same HyperSummaryType, then places the metric summary last.
 */
package com.solberix.base.direct.impl.expand;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class HyperHyperSummaryExpandVisitor implements HyperSummaryVisitor<List<HyperSummary>> {
    /**
     * Hook run on each visited summary; its result is added right after that summary. It returns
     * an empty list by default.
     */
    private Function<HyperSummary, List<HyperSummary>> metricGistSummaryFunction;

    private HyperHyperSummaryExpandVisitor(Function<HyperSummary, List<HyperSummary>> metricGistSummaryFunction) {
        this.metricGistSummaryFunction = metricGistSummaryFunction;
    }

    public HyperHyperSummaryExpandVisitor() {
        metricGistSummaryFunction = new Function<HyperSummary, List<HyperSummary>>() {
            @Override
            public List<HyperSummary> apply(HyperSummary biTarget) {
                return new ArrayList<>();
            }
        };
    }

    @Override
    public List<HyperSummary> visit(BasicHyperSummary summary) {
        List<HyperSummary> apply = metricGistSummaryFunction.apply(summary);
        return new ListBuilder().add(summary).addAll(apply).build();
    }

    @Override
    public List<HyperSummary> visit(FormulaHyperSummary summary) {
        List<HyperSummary> apply = metricGistSummaryFunction.apply(summary);
        List<HyperSummary> expandSummaries = new ListBuilder().add(summary).addAll(apply).build();
        CollectionUtils.putIfAbsent(expandSummaries, summary);
        // Parameters go through this same visitor, so a metric's hook also reaches nested
        // parameters. Summaries already in the list are skipped via contains.
        summary.getParas().forEach((key, value) -> {
            List<HyperSummary> accept = value.accept(this);
            List<HyperSummary> collect = accept.stream().filter(biTarget -> !expandSummaries.contains(biTarget)).collect(Collectors.toList());
            expandSummaries.addAll(collect);
        });
        return expandSummaries;
    }

    @Override
    public List<HyperSummary> visit(MetricHyperSummary summary) {
        // For a metric M over formula F with a single basic parameter P, the result is [F, P,
        // metric(P), M]. F gets no wrapper because it equals M's own summary.
        List<HyperSummary> accept = summary.getSummary().accept(new HyperHyperSummaryExpandVisitor(new Function<HyperSummary, List<HyperSummary>>() {
            @Override
            public List<HyperSummary> apply(HyperSummary gistTarget) {
                if (!CompareUtils.isEqual(summary.getSummary(), gistTarget)) {
                    return CollectionUtils.list(HyperSummaries.metric(gistTarget.getProperty(), gistTarget, summary.getHyperSummaryType()));
                }
                return new ArrayList<>();
            }
        }));
        return new ListBuilder().addAll(accept).add(summary).build();
    }

}
