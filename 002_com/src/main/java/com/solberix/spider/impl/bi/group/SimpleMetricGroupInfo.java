/*
 * Describes how a BI query groups its data, plus an operation for each summary column.
 * fromBICriteria sorts the base criteria's projections into group and summary column indexes. For
 * each summary projection it then finds the basic target holding that projection and derives a
 * total operation and a metric flag from it. Summary operations are parsed separately from the
 * summary projections. Total operations and metric flags are both built by walking projection
 * indexes in ascending order and keeping only summary indexes, so entry i in each refers to the
 * same projection. The getters index the arrays directly, without range checks.
 */
package com.solberix.spider.impl.bi.group;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.operation.group.ProjectionClassifier;
import com.solberix.api.datamodel.operation.group.SimpleGroupParseUtils;
import com.solberix.api.datamodel.operation.group.SummaryOperationFactory;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.exception.EngineException;
import com.solberix.impl.bicriteria.bitargets.AbstractFunctionTarget;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.executor.tier.utils.ProcessorUtils;
import com.solberix.spider.impl.tree.model.TotalOperationBasicTargetVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

public class SimpleMetricGroupInfo implements MetricGroupInfo {
    /**
     * Projection indexes of the grouping columns, as reported by ProjectionClassifier.
     */
    private int[] groupCols;
    /**
     * Projection indexes of the summary columns, in the order the classifier returns them.
     */
    private int[] summaryCols;

    /**
     * Indexed by position among summary projections in ascending projection order, not by
     * projection index.
     */
    private TotalOperation[] totalOperations;
    private SummaryOperation[] summaryOperations;
    /**
     * Boxed flags; isMetricColumn unboxes the element it reads.
     */
    private Boolean[] metricColumns;


    /**
     * The arrays are kept as passed, not copied, so later changes made by the caller show through.
     */
    public SimpleMetricGroupInfo(int[] groupCols, int[] summaryCols, Boolean[] metricColumns, TotalOperation[] totalOperations, SummaryOperation[] summaryOperations) {
        this.groupCols = groupCols;
        this.summaryCols = summaryCols;
        this.totalOperations = totalOperations;
        this.summaryOperations = summaryOperations;
        this.metricColumns = metricColumns;
    }

    @Override
    public int getGroupSize() {
        return groupCols.length;
    }

    @Override
    public int getGroupCol(int index) {
        return groupCols[index];
    }

    @Override
    public int getSummarySize() {
        return summaryCols.length;
    }

    @Override
    public int getSummaryCol(int index) {
        return summaryCols[index];
    }

    public static SimpleMetricGroupInfo fromBICriteria(BICriteria biCriteria) {
        // A null criteria gives an info with zero groups and zero summaries instead of failing.
        if (biCriteria == null) {
            return empty();
        }
        BaseCriteria baseCriteria = biCriteria.getBaseCriteria();
        ProjectionClassifier classifier = new ProjectionClassifier(baseCriteria.getProjections());
        List<Projection> summaryCols = SimpleGroupParseUtils.parseSummaryCols(baseCriteria.getProjections(), classifier.getSummaryCols());
        List<SummaryOperation> summaryOperations = SummaryOperationFactory.INSTANCE.parsePostSummaryOperations(summaryCols);
        // The total projection count is the loop bound, so every projection index is checked
        // against the summary indexes.
        List<TotalOperation> totalOperations = getTotalOperations(biCriteria, classifier.getSummaryCols(), baseCriteria, baseCriteria.getProjections().size());
        Boolean[] metricColumns = getMetricColumn(biCriteria, classifier.getSummaryCols(), baseCriteria);
        return new SimpleMetricGroupInfo(classifier.getGroupCols(), classifier.getSummaryCols(), metricColumns, totalOperations.toArray(new TotalOperation[0]), summaryOperations.toArray(new SummaryOperation[0]));

    }

    /**
     * Example: with 4 projections and summary columns {3, 1}, indexes 1 and 3 are kept in that
     * ascending order, giving a 2-element array whose entry 0 belongs to projection 1.
     */
    private static Boolean[] getMetricColumn(BICriteria biCriteria, int[] summaryCols, BaseCriteria baseCriteria) {
        int size = baseCriteria.getProjections().size();
        return IntStream.range(0, size).filter(value -> isSummary(value, summaryCols)).mapToObj(index -> {
            Projection projection = baseCriteria.getProjections().get(index);
            BIBasicTarget biBasicTarget = searchBITargetByProjection(biCriteria.getBITargets(), projection);
            return ProcessorUtils.isMetric(biBasicTarget, CollectionUtils.copy(biCriteria.getBITargets()));
        }).toArray(Boolean[]::new);
    }

    /**
     * Follows the same ascending order as getMetricColumn, so the two results line up by position.
     */
    private static List<TotalOperation> getTotalOperations(BICriteria biCriteria, int[] summaryCols, BaseCriteria baseCriteria, int size) {

        List<TotalOperation> totalOperations = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (isSummary(i, summaryCols)) {
                Projection projection = baseCriteria.getProjections().get(i);
                BIBasicTarget biBasicTarget = searchBITargetByProjection(biCriteria.getBITargets(), projection);
                // A metric target replaces the basic target when isMetric says so; either kind
                // must be an AbstractFunctionTarget, or the cast below throws ClassCastException.
                Object t = ProcessorUtils.isMetric(biBasicTarget, CollectionUtils.copy(biCriteria.getBITargets())) ? ProcessorUtils.getMetricTarget(biBasicTarget, biCriteria.getBITargets()) : biBasicTarget;
                // The visitor receives the same target it visits and turns it into that column's
                // total operation.
                totalOperations.add(((AbstractFunctionTarget) t).accept(new TotalOperationBasicTargetVisitor((AbstractFunctionTarget) t)));

            }
        }
        return totalOperations;
    }

    /**
     * Linear scan of summaryCols, so each builder performs about projections × summary columns
     * comparisons.
     */
    private static boolean isSummary(int index, int[] summaryCols) {
        return Arrays.stream(summaryCols).anyMatch(value -> CompareUtils.isEqual(value, index));
    }

    /**
     * Returns the first top-level target, in list order, that holds the projection; if none does,
     * it throws EngineException rather than returning null.
     */
    private static BIBasicTarget searchBITargetByProjection(List<BITarget> targets, Projection projection) {
        for (BITarget target : targets) {
            BIBasicTarget t = searchBITargetByProjection(projection, target);
            if (!NullUtils.isNull(t)) {
                return t;
            }
        }
        throw new EngineException("Projection is not in Target");
    }

    /**
     * Only a basic target whose projection equals the given one yields a result; formula,
     * table-calculation and metric targets always yield null and are not searched inside.
     */
    private static BIBasicTarget searchBITargetByProjection(Projection projection, BITarget target) {
        return target.accept(new BITargetVisitor<BIBasicTarget>() {
            @Override
            public BIBasicTarget visit(BIBasicTarget target) {
                if (CompareUtils.isEqual(target.getProjection(), projection)) {
                    return target;
                }
                return null;
            }

            @Override
            public BIBasicTarget visit(BIFormulaTarget target) {
                return null;
            }

            @Override
            public BIBasicTarget visit(BITableCalSingleTarget target) {
                return null;
            }

            @Override
            public BIBasicTarget visit(BITableCalMultiTarget target) {
                return null;
            }

            @Override
            public BIBasicTarget visit(BIMetricTarget target) {
                return null;
            }
        });
    }

    /**
     * Every size is zero, so any indexed getter on this instance throws
     * ArrayIndexOutOfBoundsException.
     */
    public static SimpleMetricGroupInfo empty() {
        return new SimpleMetricGroupInfo(new int[0], new int[0], new Boolean[0],
                new TotalOperation[0], new SummaryOperation[0]);
    }


    /**
     * The index is a position among summary columns, in the same order as the metric flags.
     */
    @Override
    public TotalOperation getMetricOperation(int index) {
        return totalOperations[index];
    }

    @Override
    public SummaryOperation getOperation(int index) {
        return summaryOperations[index];
    }

    @Override
    public boolean isMetricColumn(int index) {
        return metricColumns[index];
    }
}
