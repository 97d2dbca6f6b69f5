/*
 * Builds one cross summary per hyper summary of the criteria, in the same order, for a given cross
 * info. The work is done in two passes. First, each hyper summary is dispatched by visitor to a
 * factory method or constructor, and the result is recorded in a map keyed by that hyper summary.
 * Second, formula and metric cross summaries are linked to the cross summaries of the hyper
 * summaries they reference, looked up in that map. Basic summaries read their values from the
 * data-model column that getColIndex computes.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.cross;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.BasicHyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.make.TotalOperationBasicHyperTargetVisitor;
import com.solberix.exception.CriteriaException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfo;
import com.solberix.spider.impl.bi.model.cross.summary.CrossSummary;
import com.solberix.spider.impl.bi.model.cross.summary.CrossSummaryCreator;
import com.solberix.spider.impl.bi.model.cross.summary.CrossSummaryFactory;
import com.solberix.spider.impl.bi.model.cross.summary.FormulaCrossSummary;
import com.solberix.spider.impl.bi.model.cross.summary.MetricCrossSummary;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.utils.CastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DefaultCrossSummaryCreator implements CrossSummaryCreator {
    /**
     * Its summary list fixes both the order of the returned array and each basic summary's column.
     */
    private HyperCriteria criteria;

    public DefaultCrossSummaryCreator(HyperCriteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public CrossSummary[] create(CrossInfo crossInfo) {
        // One slot per summary; for summaries [sum(a), formula, avg(b)] the array has three
        // entries, filled by index.
        int targetSize = criteria.getSummaries().size();
        // Filled during the first pass and read during the second. A formula or metric may
        // reference a summary listed after it, which is why linking waits until every entry
        // exists.
        Map<HyperSummary, CrossSummary> map = new HashMap<>();
        CrossSummary[] summaries = new CrossSummary[targetSize];
        for (int i = 0; i < summaries.length; i++) {
            HyperSummary biTarget = criteria.getSummaries().get(i);
            int summaryIndex = i;
            HyperSummaryVisitor<CrossSummary> visitor = new HyperSummaryVisitor<CrossSummary>() {
                @Override
                public CrossSummary visit(BasicHyperSummary basicSummary) {

                    // Each aggregation kind picks its factory method, passing the data-model
                    // column from getColIndex and the summary's property.
                    return basicSummary.accept(new BasicHyperSummaryVisitor<CrossSummary>() {
                        @Override
                        public CrossSummary visitSum() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getSumSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitAvg() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getAvgSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitMax() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getMaxSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitMin() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getMinSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitCount() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getCountSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitDistinctCount() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getCountSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitVariance() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getVarianceSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitMedian() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getMedianSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitStandardDeviation() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getStandardDeviationSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitSumSquare() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getSumSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitPercentile() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getPercentileSummary(crossInfo, colOfDataModel, basicSummary.getProperty(), CastUtils.toDouble(basicSummary.getDimension().getParaMap().get("percentile")));
                            map.put(basicSummary, summary);
                            return summary;
                        }

                        @Override
                        public CrossSummary visitApproximateDistinctCount() {
                            int colOfDataModel = getColIndex(basicSummary, criteria);
                            CrossSummary summary = CrossSummaryFactory.INSTANCE.getCountSummary(crossInfo, colOfDataModel, basicSummary.getProperty());
                            map.put(basicSummary, summary);
                            return summary;
                        }
                    });
                }

                @Override
                public CrossSummary visit(FormulaHyperSummary target) {
                    // Created without parameters; they are attached in the second pass once every
                    // referenced summary has been built.
                    CrossSummary summary = new FormulaCrossSummary(crossInfo, target.getFormula());
                    map.put(target, summary);
                    return summary;
                }

                @Override
                public CrossSummary visit(MetricHyperSummary target) {
                    // The total operation is derived by letting the metric accept a
                    // TotalOperationBasicHyperTargetVisitor built around itself; the gist summary
                    // is set in the second pass.
                    TotalOperation totalOperation = target.accept(new TotalOperationBasicHyperTargetVisitor(target));
                    CrossSummary summary = new MetricCrossSummary(crossInfo, target.getProperty(), totalOperation);
                    map.put(target, summary);
                    return summary;
                }
            };
            summaries[i] = biTarget.accept(visitor);
        }
        // second pass: link formula and metric summaries to the summaries they depend on
        for (int i = 0; i < summaries.length; i++) {
            // Captured as an effectively final copy so the anonymous visitor can index the array.
            int index = i;
            HyperSummary hyperSummary = criteria.getSummaries().get(i);
            HyperSummaryVisitor visitor = new HyperSummaryVisitor() {
                @Override
                public Object visit(BasicHyperSummary target) {
                    // Basic summaries reference nothing, so there is nothing to link.
                    return null;
                }

                @Override
                public Object visit(FormulaHyperSummary formulaHyperSummary) {
                    // The cast holds because the first pass stored a FormulaCrossSummary at the
                    // same index for this formula.
                    FormulaCrossSummary summary = (FormulaCrossSummary) summaries[index];
                    Map<String, CrossSummary> paras = new HashMap<>();
                    for (String key : formulaHyperSummary.getParas().keySet()) {
                        // Each parameter name maps to a hyper summary whose cross summary is
                        // fetched from the map; for paras {a -> sum(x)} the result is {a -> the
                        // sum cross summary}. A reference to a summary outside the criteria throws
                        // RuntimeEngineException.
                        CrossSummary gistSummary = map.get(formulaHyperSummary.getParas().get(key));
                        if (gistSummary == null) {
                            throw new RuntimeEngineException();
                        }
                        paras.put(key, gistSummary);
                    }
                    summary.setParas(paras);
                    return null;
                }

                @Override
                public Object visit(MetricHyperSummary metricHyperSummary) {
                    MetricCrossSummary summary = (MetricCrossSummary) summaries[index];
                    // The metric's underlying summary must also be one of the criteria's
                    // summaries, or RuntimeEngineException is thrown.
                    CrossSummary gistSummary = map.get(metricHyperSummary.getSummary());
                    if (gistSummary == null) {
                        throw new RuntimeEngineException();
                    }
                    summary.setGistSummary(gistSummary);
                    return null;
                }
            };
            hyperSummary.accept(visitor);
        }
        return summaries;
    }

    // basic summary columns follow the dimension columns in the data model
    private int getColIndex(HyperSummary summary, HyperCriteria criteria) {
        int dimensionSize = criteria.getDimensions().size();
        // The basic summaries are re-filtered on every call, in list order, the same way
        // DataModelToCrassTabProcedure prunes them.
        List<HyperSummary> measures = criteria.getSummaries().stream().filter(value -> value instanceof BasicHyperSummary).collect(Collectors.toList());
        // With 2 dimensions and summaries [formula, sum, avg], avg has basic index 1, so its
        // column is 2 + 1 = 3. A summary that is not basic is not found, and CriteriaException is
        // thrown.
        int index = measures.indexOf(summary);
        if (index < 0) {
            throw new CriteriaException();
        }
        return dimensionSize + index;
    }
}
