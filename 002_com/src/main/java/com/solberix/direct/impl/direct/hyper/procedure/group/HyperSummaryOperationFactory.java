/*
 * Turns the summaries of a HyperCriteria into two operation lists: per-group SummaryOperations and
 * TotalOperations for grand totals. Both methods walk criteria.getSummaries() in order through a
 * HyperSummaryVisitor, and only BasicHyperSummary entries yield an operation.
 * parsePostGroupSummary drops the other entries with an instanceof filter before visiting, while
 * parseTotalOperation visits every entry and then drops the null results. So the i-th entry of
 * each list belongs to the i-th basic summary, which is how CrossTabCreator lines both lists up
 * with summary columns and metric flags.
 */
package com.solberix.direct.impl.direct.hyper.procedure.group;

import com.solberix.api.datamodel.operation.group.TypeSummaryOperationVisitor;
import com.solberix.api.datamodel.operation.summary.BasicOperation;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.api.datamodel.operation.summary.TypeOperation;
import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.AbstractFunctionHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.ProcedureHelper;
import com.solberix.direct.impl.direct.hyper.procedure.make.TotalOperationBasicHyperTargetVisitor;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public enum HyperSummaryOperationFactory {

    /**
     * Single instance; the methods keep no fields, so it is shared by every caller.
     */
    INSTANCE;

    public List<SummaryOperation> parsePostGroupSummary(HyperCriteria criteria) {
        // Null or empty summaries give a fresh mutable list instead of running the stream.
        if (CollectionUtils.isEmpty(criteria.getSummaries())) {
            return new ArrayList<>();
        }
        // Because of the instanceof filter, the Formula and Metric visits below are never reached
        // from this stream, so no null enters the result.
        return criteria.getSummaries().stream().filter(summary -> summary instanceof BasicHyperSummary).map(summary -> {
            HyperSummaryVisitor<SummaryOperation> visitor = new HyperSummaryVisitor<SummaryOperation>() {
                @Override
                public SummaryOperation visit(BasicHyperSummary summary) {
                    Type type = summary.getType();
                    // MIN and MAX keep their own operation; every other kind, including AVG, COUNT
                    // and the default branch, maps to BasicOperation.SUM.
                    switch (summary.getHyperSummaryType()) {
                        case MIN:
                            return buildSummaryOperation(BasicOperation.MIN, type);
                        case MAX:
                            return buildSummaryOperation(BasicOperation.MAX, type);
                        case SUM:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        case AVG:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        case COUNT:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        case DISTINCT_COUNT:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        case SUM_SQUARE:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        case VARIANCE:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        case MEDIAN:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        case STANDARD_DEVIATION:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                        default:
                            return buildSummaryOperation(BasicOperation.SUM, type);
                    }
                }

                @Override
                public SummaryOperation visit(FormulaHyperSummary summary) {
                    return null;
                }

                @Override
                public SummaryOperation visit(MetricHyperSummary summary) {
                    return null;
                }
            };
            return summary.accept(visitor);
        }).collect(Collectors.toList());
    }

    private SummaryOperation buildSummaryOperation(TypeOperation typeOperation, Type type) {
        // The column Type chooses the concrete operation through its visitor, so one TypeOperation
        // can yield a different implementation for each type.
        return type.accept(new TypeSummaryOperationVisitor(typeOperation));
    }

    /**
     * 根据选项排分组汇总的global
     */
    public List<TotalOperation> parseTotalOperation(HyperCriteria criteria) {
        if (CollectionUtils.isEmpty(criteria.getSummaries())) {
            return new ArrayList<>();
        }
        // isMetric checks membership against this copy, while getMetricTarget below searches the
        // live list; both hold the same entries when the stream runs.
        List<HyperSummary> selectedSummary = CollectionUtils.copy(criteria.getSummaries());
        return criteria.getSummaries().stream().map(summary ->
                summary.accept(new HyperSummaryVisitor<TotalOperation>() {
                    @Override
                    public TotalOperation visit(BasicHyperSummary basicHyperSummary) {
                        //可能被包含在metric中，visitor方式
                        AbstractFunctionHyperSummary abstractHyperSummary = ProcedureHelper.isMetric(basicHyperSummary, selectedSummary) ? ProcedureHelper.getMetricTarget(basicHyperSummary, criteria.getSummaries()) : basicHyperSummary;
                        // When the basic summary belongs to a metric, the total comes from the
                        // metric's target summary instead. The chosen summary is also passed into
                        // the visitor, which needs it only for percentile.
                        return abstractHyperSummary.accept(new TotalOperationBasicHyperTargetVisitor(abstractHyperSummary));
                    }

                    @Override
                    public TotalOperation visit(FormulaHyperSummary summary) {
                        // Non-basic summaries return null here and are removed by the nonNull
                        // filter, which keeps the list aligned with the basic summaries.
                        return null;
                    }

                    @Override
                    public TotalOperation visit(MetricHyperSummary summary) {
                        return null;
                    }
                })).filter(Objects::nonNull).collect(Collectors.toList());
    }


}
