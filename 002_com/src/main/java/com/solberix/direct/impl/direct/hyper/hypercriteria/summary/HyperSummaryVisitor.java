/*
 * Double-dispatch target: each concrete summary's accept calls the overload for its own class, so
 * adding a summary class means adding an overload here.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;

public interface HyperSummaryVisitor<T> {
    T visit(BasicHyperSummary basicHyperSummary);

    T visit(FormulaHyperSummary formulaHyperSummary);

    T visit(MetricHyperSummary metricHyperSummary);
}
