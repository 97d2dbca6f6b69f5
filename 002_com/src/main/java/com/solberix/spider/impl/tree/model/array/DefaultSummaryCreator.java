/*
 * Builds one Summary for each target of a BICriteria, in target order, in two passes over the
 * target list. The first pass picks a Summary kind for each target with a visitor and records it
 * in a map keyed by target. The second pass connects dependent summaries to the summaries they
 * read: formula parameters, the gist of table calculations and the gist of metrics. These are
 * looked up in that map, and a RuntimeEngineException is thrown when one is absent. Because the
 * lookups run only after every target has a summary, a dependency may appear anywhere in the list.
 * Every period-comparison summary built by one creator receives the same DateCoupleShareManager.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetVisitor;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalMultiVisitor;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalSingleVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalTarget;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.impl.bi.assist.date.share.DateCoupleShareManager;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.tree.model.TotalOperationBasicTargetVisitor;
import com.solberix.spider.impl.tree.utils.TierTargetExpandUtils;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-criteria state (the map and the share manager), so one instance belongs to one
 * BICriteria and one TreeArrayInfo.
 */
public class DefaultSummaryCreator implements SummaryCreator {
    /**
     * 指标数量
     */
    private int targetSize;
    protected BICriteria biCriteria;
    protected TreeArrayInfo treeArrayInfo;
    /**
     * Filled during the first pass, both by the visitors in create and by getBasicSummary and
     * visitOriginSummary. The second pass reads it to find the summary behind each dependency. A
     * later put with an equal key replaces the earlier entry.
     */
    private Map<BITarget, Summary> map = new HashMap<BITarget, Summary>();
    /**
     * Created once per creator and passed to every month-over-month, year-over-year and
     * last-term-end summary, so all of them work against the same manager.
     */
    private DateCoupleShareManager<RectangularCoordinate> shareManager;

    DefaultSummaryCreator(BICriteria biCriteria, TreeArrayInfo treeArrayInfo) {
        this.biCriteria = biCriteria;
        this.treeArrayInfo = treeArrayInfo;
        // A null target list counts as zero targets, so create returns an empty array and never
        // reads the list.
        targetSize = biCriteria.getBITargets() == null ? 0 : biCriteria.getBITargets().size();
        shareManager = new DateCoupleShareManager<RectangularCoordinate>();
    }

    @Override
    public Summary[] create() {
        // The array is sized once from the constructor's count, and slot i always holds the
        // summary of target i.
        Summary[] summaries = new Summary[targetSize];
        for (int i = 0; i < summaries.length; i++) {
            // The anonymous visitor captures the index, so it needs this effectively final copy of
            // the loop variable.
            final int index = i;
            final BITarget biTarget = biCriteria.getBITargets().get(i);
            BITargetVisitor<Summary> visitor = new BITargetVisitor<Summary>() {
                @Override
                public Summary visit(BIBasicTarget target) {
                    // getBasicSummary has already put this entry, so this put stores the same pair
                    // again.
                    Summary summary = getBasicSummary(index, target);
                    map.put(target, summary);
                    return summary;
                }

                @Override
                public Summary visit(BIFormulaTarget target) {
                    // The formula summary starts without parameters, because they may refer to
                    // targets that have not been created yet; the second pass sets them.
                    Summary summary = new FormulaSummary(treeArrayInfo, target.getFormula());
                    map.put(target, summary);
                    return summary;
                }

                @Override
                public Summary visit(BITableCalSingleTarget target) {
                    // The field treeArrayInfo is passed here, so the parameter of the same name in
                    // getSingleTableCalSummary holds the same object.
                    Summary accept = getSingleTableCalSummary(index, target, treeArrayInfo);
                    map.put(target, accept);
                    return accept;
                }

                @Override
                public Summary visit(BITableCalMultiTarget target) {
                    Summary summary = getMultiTableCalSummary(index, target);
                    map.put(target, summary);
                    return summary;
                }

                @Override
                public Summary visit(BIMetricTarget target) {
                    // The total operation comes from the metric target's own visitor; the gist
                    // summary is attached only in the second pass.
                    TotalOperation totalOperation = target.accept(new TotalOperationBasicTargetVisitor(target));
                    TierTargetExpandUtils.getExpandSize(target);
                    MetricSummary summary = new MetricSummary(treeArrayInfo, target.getProperty(), totalOperation);
                    map.put(target, summary);
                    return summary;
                }
            };
            summaries[i] = biTarget.accept(visitor);
        }
        // Second pass: by now every target has a summary in the array and in the map, so
        // dependencies can be resolved regardless of their position in the list.
        for (int i = 0; i < summaries.length; i++) {
            final int index = i;
            final BITarget biTarget = biCriteria.getBITargets().get(i);
            biTarget.accept(new BITargetVisitor<Object>() {
                @Override
                public Object visit(BIBasicTarget target) {
                    // Basic aggregates read their column directly and depend on no other summary.
                    return null;
                }

                @Override
                public Object visit(BIFormulaTarget target) {
                    // This cast holds because the first pass built a FormulaSummary at the same
                    // index for every formula target.
                    FormulaSummary summary = (FormulaSummary) summaries[index];
                    Map<String, Summary> paras = new HashMap<String, Summary>();
                    // Each parameter name maps to a target, and that target's summary is looked
                    // up. A single unresolved parameter aborts with the whole parameter map as the
                    // message. A formula with no parameters gets an empty map.
                    for (String key : target.getParas().keySet()) {
                        Summary gistSummary = map.get(target.getParas().get(key));
                        if (gistSummary == null) {
                            throw new RuntimeEngineException(target.getParas().toString());
                        }
                        paras.put(key, gistSummary);
                    }
                    summary.setParas(paras);
                    return null;
                }

                @Override
                public Object visit(BITableCalSingleTarget target) {
                    visitTableCalTarget(target);
                    return null;
                }

                private void visitTableCalTarget(BITableCalTarget target) {
                    // Single and multi table-calculation targets share this path, so the summaries
                    // built for both kinds must be AbstractTableCalSummary; any other type fails
                    // with ClassCastException.
                    AbstractTableCalSummary summary = (AbstractTableCalSummary) summaries[index];
                    // The gist must be registered either as a target in the list or by
                    // visitOriginSummary, which puts its own sum summary under the gist target.
                    Summary gistSummary = map.get(target.getGistTarget());
                    if (gistSummary == null) {
                        throw new RuntimeEngineException();
                    }
                    summary.setGistSummary(gistSummary);
                }

                @Override
                public Object visit(BITableCalMultiTarget target) {
                    visitTableCalTarget(target);
                    return null;
                }

                @Override
                public Object visit(BIMetricTarget target) {
                    // The cast holds because the first pass always builds a MetricSummary for a
                    // metric target.
                    MetricSummary summary = (MetricSummary) summaries[index];
                    // The metric's gist is the target returned by getBiTarget, which must have a
                    // summary in the map.
                    Summary gistSummary = map.get(target.getBiTarget());
                    if (gistSummary == null) {
                        throw new RuntimeEngineException();
                    }
                    summary.setGistSummary(gistSummary);
                    return null;
                }
            });
        }
        return summaries;
    }

    /**
     * Dispatches on the aggregate kind of a basic target. Each branch finds the column of the
     * target's projection in the base criteria with BaseCriteriaUtils.index. It then asks
     * SummaryFactory for the matching summary over that column and registers the result under the
     * target before returning it.
     */
    protected Summary getBasicSummary(final int summaryIndex, final BIBasicTarget target) {
        return target.accept(new BIBasicTargetVisitor<Summary>() {
            @Override
            public Summary visitSum() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary = SummaryFactory.INSTANCE.getSumSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitAvg() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary = SummaryFactory.INSTANCE.getAvgSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitMax() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                // Max and min also receive the projection's type, which the other aggregates here
                // do not.
                Summary summary = SummaryFactory.INSTANCE.getMaxSummary(treeArrayInfo, colOfDataModel, target.getProperty(), target.getProjection().getType());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitMin() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary = SummaryFactory.INSTANCE.getMinSummary(treeArrayInfo, colOfDataModel, target.getProperty(), target.getProjection().getType());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitCount() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary;
                // When TierTargetExpandUtils reports the target as expanded, a distinct count is
                // built that also receives the expand index. Otherwise a plain count over the
                // column is used.
                if (TierTargetExpandUtils.isExpand(target, biCriteria)) {
                    int expandIndex = TierTargetExpandUtils.getExpandIndex(target, biCriteria);
                    summary = SummaryFactory.INSTANCE.getDistinctCountSummary(treeArrayInfo, colOfDataModel, expandIndex, target.getProperty());
                } else {
                    summary = SummaryFactory.INSTANCE.getCountSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                }
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitVariance() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary = SummaryFactory.INSTANCE.getVarianceSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitMedian() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary = SummaryFactory.INSTANCE.getMedianSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitStandardDeviation() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary = SummaryFactory.INSTANCE.getStandardDeviationSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitSumSquare() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                // Built with the same getSumSummary call as visitSum.
                Summary summary = SummaryFactory.INSTANCE.getSumSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                map.put(target, summary);
                return summary;
            }

            @Override
            public Summary visitPercentile() {
                int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                Summary summary = SummaryFactory.INSTANCE.getPercentileSummary(treeArrayInfo, colOfDataModel,
                        target.getProperty(), CastUtils.toDouble(((AggregateBasicFunctionProjection) target.getProjection()).getParaMap().get("percentile")));
                map.put(target, summary);
                return summary;
            }
        });
    }

    /**
     * Only the current-dimension-percent kind is handled. It receives every target of the
     * criteria, the target's own target list and the expand size.
     */
    protected Summary getMultiTableCalSummary(final int index, final BITableCalMultiTarget target) {
        // The expand size is computed once, before dispatch, and shared by the visitor.
        final int expandSize = TierTargetExpandUtils.getExpandSize(target);
        return target.accept(new BITableCalMultiVisitor<Summary>() {
            @Override
            public Summary visitCurrentDimensionPercent() {
                return new CurrentDimensionPercentSummary(treeArrayInfo, biCriteria.getBITargets(), target.getTargetList(), expandSize);
            }
        });

    }

    /**
     * The expand size is the number of trailing dimensions left out of biDimensions. For example,
     * with 4 dimensions and an expand size of 1, the date-based summaries get the first 3
     * dimensions.
     */
    protected Summary getSingleTableCalSummary(final int summaryIndex, final BITableCalSingleTarget target, final TreeArrayInfo treeArrayInfo) {
        final int expandSize = TierTargetExpandUtils.getExpandSize(target);
        final Entity entity = biCriteria.getBaseCriteria().getEntity();
        List<BIDimension> copyDimensions = CollectionUtils.copy(biCriteria.getBIDimensions());
        // subList(0, size - expandSize) throws IndexOutOfBoundsException if the expand size
        // exceeds the number of dimensions.
        final List<BIDimension> biDimensions = copyDimensions.subList(0, copyDimensions.size() - expandSize);
        // Apart from visitOriginSummary, each branch only constructs a summary. Period comparisons
        // get the shared manager, the entity and the trimmed dimensions, and the others get only
        // the tree info and the expand size.
        return target.accept(new BITableCalSingleVisitor<Summary>() {
            @Override
            public Summary visitOriginSummary() {
                // The gist target must be a BIBasicTarget for this cast. A sum summary is built on
                // its column and registered under the gist target, so the second pass finds it
                // even if the gist is not in the target list. If the gist is also a target created
                // later in the first pass, that later put replaces this entry.
                int colOfDataModel = BaseCriteriaUtils.index(((BIBasicTarget) target.getGistTarget()).getProjection(), biCriteria.getBaseCriteria());
                Summary gistSummary = SummaryFactory.INSTANCE.getSumSummary(treeArrayInfo, colOfDataModel, target.getProperty());
                map.put(target.getGistTarget(), gistSummary);
                return new OriginSummary(treeArrayInfo);
            }

            @Override
            public Summary visitMomValue() {
                return new MomValueSummary(shareManager, treeArrayInfo, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitMomDValue() {
                return new MomDValueSummary(shareManager, treeArrayInfo, entity, biDimensions, expandSize);

            }

            @Override
            public Summary visitMomRate() {
                return new MomRateSummary(shareManager, treeArrayInfo, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyValue() {
                // This year-over-year value, like the plain year-over-year rate below, passes a
                // null date group type. The period-specific variants further down pass YEAR,
                // QUARTER, MONTH, WEEK_COUNT or WEEKDAY.
                return new YoyValueSummary(shareManager, treeArrayInfo, null, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyRate() {
                return new YoyRateSummary(shareManager, treeArrayInfo, null, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitAllSum() {
                // The overall, group, rank and percent summaries are built from the tree info and
                // the expand size alone, with no share manager, entity or dimensions.
                return new AllSumSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitAllMax() {
                return new AllMaxSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitAllMin() {
                return new AllMinSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitAllAvg() {
                return new AllAvgSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitTotal() {
                return new TotalSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitRankAsc() {
                return new RankAscSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitRankDesc() {
                return new RankDescSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupSum() {
                return new GroupSumSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupMax() {
                return new GroupMaxSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupMin() {
                return new GroupMinSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupAvg() {
                return new GroupAvgSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupTotal() {
                return new GroupTotalSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupRankAsc() {
                return new GroupRankAscSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupRankDesc() {
                return new GroupRankDescSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitGroupCurrentTargetPercent() {
                return new GroupCurrentTargetPercentSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitCurrentTargetPercent() {
                return new CurrentTargetPercentSummary(treeArrayInfo, expandSize);
            }

            @Override
            public Summary visitYoyYearValue() {
                // The year-over-year value variants share YoyValueSummary and differ only in the
                // date group type they pass.
                return new YoyValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.YEAR, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyQuarterValue() {
                return new YoyValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.QUARTER, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyMonthValue() {
                return new YoyValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.MONTH, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyWeekValue() {
                return new YoyValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.WEEK_COUNT, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyWeekDayDValue() {
                // Difference variants use YoyDValueSummary with the same set of group types as the
                // value variants.
                return new YoyDValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.WEEKDAY, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyYearDValue() {
                return new YoyDValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.YEAR, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyQuarterDValue() {
                return new YoyDValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.QUARTER, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyMonthDValue() {
                return new YoyDValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.MONTH, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyWeekDValue() {
                return new YoyDValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.WEEK_COUNT, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyWeekDayValue() {
                return new YoyValueSummary(shareManager, treeArrayInfo, SummaryDateGroupType.WEEKDAY, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyYearRate() {
                // Rate variants use YoyRateSummary, again differing only by group type.
                return new YoyRateSummary(shareManager, treeArrayInfo, SummaryDateGroupType.YEAR, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyQuarterRate() {
                return new YoyRateSummary(shareManager, treeArrayInfo, SummaryDateGroupType.QUARTER, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyMonthRate() {
                return new YoyRateSummary(shareManager, treeArrayInfo, SummaryDateGroupType.MONTH, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyWeekRate() {
                return new YoyRateSummary(shareManager, treeArrayInfo, SummaryDateGroupType.WEEK_COUNT, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitYoyWeekDayRate() {
                return new YoyRateSummary(shareManager, treeArrayInfo, SummaryDateGroupType.WEEKDAY, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitLastYearEnd() {
                // Last-term-end summaries cover YEAR, MONTH and WEEK_COUNT only, through the same
                // LastTermEndSummary class.
                return new LastTermEndSummary(shareManager, treeArrayInfo, SummaryDateGroupType.YEAR, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitLastMonthEnd() {
                return new LastTermEndSummary(shareManager, treeArrayInfo, SummaryDateGroupType.MONTH, entity, biDimensions, expandSize);
            }

            @Override
            public Summary visitLastWeekEnd() {
                return new LastTermEndSummary(shareManager, treeArrayInfo, SummaryDateGroupType.WEEK_COUNT, entity, biDimensions, expandSize);
            }
        });
    }
}
