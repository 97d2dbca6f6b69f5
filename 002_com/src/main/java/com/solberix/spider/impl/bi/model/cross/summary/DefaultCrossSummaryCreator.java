/*
 * Builds one CrossSummary per BI target of the criteria, in the same order as the target list, in
 * two passes over that list. The first pass dispatches on each target's kind through visitors,
 * creates a summary and records it in a map keyed by the target object. The second pass wires each
 * derived summary (formula, table calculation, metric) to the summaries of the targets it
 * references, resolved through that map. Because the map is complete before wiring starts, a
 * derived target may refer to a target that appears later in the list. Every date-based
 * table-calculation summary created by one creator instance receives the same
 * DateCoupleShareManager.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetVisitor;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalMultiVisitor;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalSingleVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.impl.bi.assist.date.share.DateCoupleShareManager;
import com.solberix.spider.impl.bi.model.cross.CrossTabPosition;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.tree.model.TotalOperationBasicTargetVisitor;
import com.solberix.spider.impl.tree.utils.TierTargetExpandUtils;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCrossSummaryCreator implements CrossSummaryCreator {
    /**
     * Source of the target list, the base criteria used to locate projection columns, the entity
     * and the X/Y dimensions.
     */
    private BICriteria biCriteria;
    /**
     * Passed only to distinct-count summaries, which read row values from it directly.
     */
    private DataModel bigDataModel;
    /**
     * Created once per creator, so every date-based table-calculation summary built by any create
     * call on this instance gets this same manager.
     */
    private DateCoupleShareManager<CrossTabPosition> shareManager;

    public DefaultCrossSummaryCreator(BICriteria biCriteria, DataModel bigDataModel) {
        this.biCriteria = biCriteria;
        this.bigDataModel = bigDataModel;
        shareManager = new DateCoupleShareManager<CrossTabPosition>();
    }

    @Override
    public CrossSummary[] create(final CrossInfo crossInfo) {
        // The array length equals the number of targets, so summaries[i] always belongs to the
        // i-th target; the second pass relies on this index match.
        int targetSize = biCriteria.getBITargets().size();
        // Lets the second pass find a referenced target's summary by the target object itself; it
        // holds only the targets of this criteria's list.
        final Map<BITarget, CrossSummary> map = new HashMap<BITarget, CrossSummary>();
        final CrossSummary[] summaries = new CrossSummary[targetSize];
        for (int i = 0; i < summaries.length; i++) {
            final BITarget biTarget = biCriteria.getBITargets().get(i);
            // Final copy of the loop index so the anonymous visitor can pass it to the
            // table-calculation factory methods.
            final int summaryIndex = i;
            BITargetVisitor<CrossSummary> visitor = new BITargetVisitor<CrossSummary>() {
                @Override
                public CrossSummary visit(final BIBasicTarget target) {
                    return target.accept(new BIBasicTargetVisitor<CrossSummary>() {
                        @Override
                        public CrossSummary visitSum() {
                            // Column of this target's aggregate projection within the base
                            // criteria, as returned by BaseCriteriaUtils.index; the summary
                            // aggregates that column.
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getSumSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitAvg() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getAvgSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitMax() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getMaxSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitMin() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getMinSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitCount() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary;
                            // When the tier expansion utilities mark this target as expanded, a
                            // distinct count is built over the full data model using the expansion
                            // column; otherwise a plain count over the projection column is used.
                            if (TierTargetExpandUtils.isExpand(target, biCriteria)) {
                                int expandIndex = TierTargetExpandUtils.getExpandIndex(target, biCriteria);
                                summary = CrossSummaryFactory.INSTANCE.getDistinctCountSummary(crossInfo, bigDataModel, colOfDataModel, expandIndex, target.getProperty());
                            } else {
                                summary = CrossSummaryFactory.INSTANCE.getCountSummary(crossInfo, colOfDataModel, target.getProperty());
                            }
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitVariance() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getVarianceSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitMedian() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getMedianSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitStandardDeviation() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getStandardDeviationSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitSumSquare() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getSumSummary(crossInfo, colOfDataModel, target.getProperty());
                            map.put(target, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitPercentile() {
                            int colOfDataModel = BaseCriteriaUtils.index(target.getProjection(), biCriteria.getBaseCriteria());
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getPercentileSummary(crossInfo, colOfDataModel, target.getProperty(), CastUtils.toDouble(((AggregateBasicFunctionProjection) target.getProjection()).getParaMap().get("percentile")));
                            map.put(target, summary);
                            return summary;
                        }
                    });
                }

                @Override
                public CrossSummary visit(BIFormulaTarget target) {
                    // Created with only the formula; its named parameters are bound to other
                    // summaries in the second pass.
                    CrossSummary summary = new FormulaCrossSummary(crossInfo, target.getFormula());
                    map.put(target, summary);
                    return summary;
                }

                @Override
                public CrossSummary visit(BITableCalSingleTarget target) {
                    // The returned summary has no gist yet; the second pass sets it from the
                    // referenced target.
                    CrossSummary summary = createTableCalculateSingleSummary(target, crossInfo, summaryIndex);
                    map.put(target, summary);
                    return summary;
                }

                @Override
                public CrossSummary visit(BITableCalMultiTarget target) {
                    // Like the single case, the gist summary is attached in the second pass.
                    CrossSummary summary = createTableCalculateMultiSummary(target, crossInfo, summaryIndex);
                    map.put(target, summary);
                    return summary;
                }

                @Override
                public CrossSummary visit(BIMetricTarget target) {
                    // The total operation is derived from the target by
                    // TotalOperationBasicTargetVisitor; the summary it wraps is set in the second
                    // pass.
                    TotalOperation totalOperation = target.accept(new TotalOperationBasicTargetVisitor(target));
                    CrossSummary summary = new MetricCrossSummary(crossInfo, target.getProperty(), totalOperation);
                    map.put(target, summary);
                    return summary;
                }
            };
            // Double dispatch: the target calls the visit overload matching its own type, and the
            // result fills the slot with the same index.
            summaries[i] = biTarget.accept(visitor);
        }
        // second pass: wire each derived summary to the summaries it depends on
        for (int i = 0; i < summaries.length; i++) {
            final int index = i;
            BITarget biTarget = biCriteria.getBITargets().get(i);
            // Raw visitor because this pass only mutates the summaries built earlier and ignores
            // every return value.
            BITargetVisitor visitor = new BITargetVisitor() {
                @Override
                public Object visit(BIBasicTarget target) {
                    // Basic aggregate summaries depend on no other target, so there is nothing to
                    // wire.
                    return null;
                }

                @Override
                public Object visit(BIFormulaTarget target) {
                    // The first pass put a FormulaCrossSummary at this same index for a formula
                    // target.
                    FormulaCrossSummary summary = (FormulaCrossSummary) summaries[index];
                    Map<String, CrossSummary> paras = new HashMap<String, CrossSummary>();
                    // Each parameter name maps to a target; it is replaced by that target's
                    // summary. For example paras {"a": t1, "b": t2} become {"a": summary of t1,
                    // "b": summary of t2}.
                    for (String key : target.getParas().keySet()) {
                        CrossSummary gistSummary = map.get(target.getParas().get(key));
                        // A parameter whose target has no entry in the map, such as a target
                        // outside this criteria's list, aborts creation with
                        // RuntimeEngineException.
                        if (gistSummary == null) {
                            throw new RuntimeEngineException();
                        }
                        paras.put(key, gistSummary);
                    }
                    summary.setParas(paras);
                    return null;
                }

                @Override
                public Object visit(BITableCalSingleTarget target) {
                    // Cast to the common table-calculation base type so the summary of the target
                    // it is computed from can be attached.
                    AbstractTableCalCrossSummary summary = (AbstractTableCalCrossSummary) summaries[index];
                    CrossSummary gistSummary = map.get(target.getGistTarget());
                    // A gist target with no summary in the map stops creation with
                    // RuntimeEngineException rather than leaving the summary without input.
                    if (gistSummary == null) {
                        throw new RuntimeEngineException();
                    }
                    summary.setGistSummary(gistSummary);
                    return null;
                }

                @Override
                public Object visit(BITableCalMultiTarget target) {
                    AbstractTableCalCrossSummary summary = (AbstractTableCalCrossSummary) summaries[index];
                    CrossSummary gistSummary = map.get(target.getGistTarget());
                    if (gistSummary == null) {
                        throw new RuntimeEngineException();
                    }
                    summary.setGistSummary(gistSummary);
                    return null;
                }

                @Override
                public Object visit(BIMetricTarget target) {
                    // The first pass put a MetricCrossSummary at this index; its input is the
                    // summary of the target returned by getBiTarget.
                    MetricCrossSummary summary = (MetricCrossSummary) summaries[index];
                    CrossSummary gistSummary = map.get(target.getBiTarget());
                    if (gistSummary == null) {
                        throw new RuntimeEngineException();
                    }
                    summary.setGistSummary(gistSummary);
                    return null;
                }
            };
            biTarget.accept(visitor);
        }
        return summaries;
    }

    /**
     * Only the current-dimension-percent kind is handled; it receives the whole target list of the
     * criteria together with the target's own target list.
     */
    protected CrossSummary createTableCalculateMultiSummary(final BITableCalMultiTarget target, final CrossInfo crossInfo, int summaryIndex) {
        return target.accept(new BITableCalMultiVisitor<CrossSummary>() {
            @Override
            public CrossSummary visitCurrentDimensionPercent() {
                return new CurrentDimensionPercentCrossSummary(crossInfo, biCriteria.getBITargets(), target.getTargetList());
            }
        });
    }

    protected CrossSummary createTableCalculateSingleSummary(final BITableCalSingleTarget target, final CrossInfo crossInfo, int summaryIndex) {
        // Entity and dimension lists are fetched once per call and shared by every date-based
        // summary this visitor creates.
        final Entity entity = biCriteria.getBaseCriteria().getEntity();
        // The X and Y dimension lists are obtained through CollectionUtils.copy rather than passed
        // on directly.
        final List<BIDimension> bixDimensions = CollectionUtils.copy(biCriteria.getBIXDimensions());
        final List<BIDimension> biyDimensions = CollectionUtils.copy(biCriteria.getBIYDimensions());
        return target.accept(new BITableCalSingleVisitor<CrossSummary>() {
            @Override
            public CrossSummary visitOriginSummary() {
                // Yields no summary object for this kind, so the array slot and the map entry for
                // this target are null.
                return null;
            }

            @Override
            public CrossSummary visitMomValue() {
                // Mom summaries take the shared manager, entity and both dimension lists but no
                // explicit date group type.
                return new MomValueCrossSummary(shareManager, crossInfo, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitMomDValue() {
                return new MomDValueCrossSummary(shareManager, crossInfo, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitMomRate() {
                return new MomRateCrossCrossSummary(shareManager, crossInfo, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyValue() {
                // The plain yoy value and rate variants pass null as the date group type, unlike
                // the year, quarter, month, week and weekday variants below, which name one
                // explicitly.
                return new YoyValueCrossSummary(shareManager, crossInfo, null, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyRate() {
                return new YoyRateCrossSummary(shareManager, crossInfo, null, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitAllSum() {
                // The all-, group-, rank-, total- and percent- variants take only crossInfo; the
                // values they work from come through the gist summary set in the second pass.
                return new AllSumCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitAllMax() {
                return new AllMaxCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitAllMin() {
                return new AllMinCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitAllAvg() {
                return new AllAvgCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitTotal() {
                return new TotalCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitRankAsc() {
                return new RankAscCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitRankDesc() {
                return new RankDescCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupSum() {
                return new GroupSumCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupMax() {
                return new GroupMaxCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupMin() {
                return new GroupMinCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupAvg() {
                return new GroupAvgCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupTotal() {
                return new GroupTotalCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupRankAsc() {
                return new GroupRankAscCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupRankDesc() {
                return new GroupRankDescCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitGroupCurrentTargetPercent() {
                return new GroupCurrentTargetPercentCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitCurrentTargetPercent() {
                return new CurrentTargetPercentCrossSummary(crossInfo);
            }

            @Override
            public CrossSummary visitYoyYearValue() {
                // Same value summary as the plain yoy case, but fixed to the YEAR date group.
                return new YoyValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.YEAR, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyQuarterValue() {
                return new YoyValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.QUARTER, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyMonthValue() {
                return new YoyValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.MONTH, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyWeekValue() {
                // The week variants use the WEEK_COUNT group type.
                return new YoyValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.WEEK_COUNT, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyWeekDayValue() {
                // Weekday variants use the WEEKDAY group type, for value, difference and rate
                // alike.
                return new YoyValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.WEEKDAY, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyWeekDayDValue() {
                // The DValue variants build YoyDValueCrossSummary with the same arguments as the
                // matching value variant.
                return new YoyDValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.WEEKDAY, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyYearDValue() {
                return new YoyDValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.YEAR, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyQuarterDValue() {
                return new YoyDValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.QUARTER, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyMonthDValue() {
                return new YoyDValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.MONTH, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyWeekDValue() {
                return new YoyDValueCrossSummary(shareManager, crossInfo, SummaryDateGroupType.WEEK_COUNT, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyYearRate() {
                // Rate variants follow the same pattern of group types as the value and difference
                // variants above.
                return new YoyRateCrossSummary(shareManager, crossInfo, SummaryDateGroupType.YEAR, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyQuarterRate() {
                return new YoyRateCrossSummary(shareManager, crossInfo, SummaryDateGroupType.QUARTER, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyMonthRate() {
                return new YoyRateCrossSummary(shareManager, crossInfo, SummaryDateGroupType.MONTH, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyWeekRate() {
                return new YoyRateCrossSummary(shareManager, crossInfo, SummaryDateGroupType.WEEK_COUNT, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitYoyWeekDayRate() {
                return new YoyRateCrossSummary(shareManager, crossInfo, SummaryDateGroupType.WEEKDAY, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitLastYearEnd() {
                // Last-term-end summaries exist only for YEAR, MONTH and WEEK_COUNT groups.
                return new LastTermEndCrossSummary(shareManager, crossInfo, SummaryDateGroupType.YEAR, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitLastMonthEnd() {
                return new LastTermEndCrossSummary(shareManager, crossInfo, SummaryDateGroupType.MONTH, entity, bixDimensions, biyDimensions);
            }

            @Override
            public CrossSummary visitLastWeekEnd() {
                return new LastTermEndCrossSummary(shareManager, crossInfo, SummaryDateGroupType.WEEK_COUNT, entity, bixDimensions, biyDimensions);
            }
        });
    }
}
