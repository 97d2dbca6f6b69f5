/*
 * Builds the runtime Summary objects for a tree from the criteria's summary list, in the same
 * order. create() runs two passes: the first turns each basic, formula or metric summary into its
 * Summary and records it in a map keyed by the criteria summary. The second pass links formula
 * parameters and metric gist summaries to entries of that map. Basic summaries are resolved to a
 * data model column by getColIndex and built through SummaryFactory in getBasicSummary.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.tree;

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
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.tree.model.array.FormulaSummary;
import com.solberix.spider.impl.tree.model.array.MetricSummary;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.SummaryCreator;
import com.solberix.spider.impl.tree.model.array.SummaryFactory;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfo;
import com.solberix.utils.CastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DirectSummaryCreator implements SummaryCreator {
    protected HyperCriteria criteria;
    protected TreeArrayInfo treeArrayInfo;
    /**
     * A HashMap keyed by HyperSummary, so second-pass lookups depend on its equals and hashCode;
     * equal summaries share one entry, the later one overwriting.
     */
    private Map<HyperSummary, Summary> map = new HashMap<>();
    private int summarySize;

    public DirectSummaryCreator(HyperCriteria criteria, TreeArrayInfo treeArrayInfo) {
        this.criteria = criteria;
        this.treeArrayInfo = treeArrayInfo;
        // A null summary list yields an empty result from create, and the list is then never read.
        summarySize = criteria.getSummaries() == null ? 0 : criteria.getSummaries().size();
    }

    @Override
    public Summary[] create() {
        Summary[] summaries = new Summary[summarySize];
        for (int i = 0; i < summaries.length; i++) {
            // Copied so the anonymous visitors can capture it; the loop variable itself isn't
            // effectively final.
            int index = i;
            HyperSummary summary = criteria.getSummaries().get(index);
            HyperSummaryVisitor<Summary> visitor = new HyperSummaryVisitor<Summary>() {
                @Override
                public Summary visit(BasicHyperSummary directBasicSummary) {
                    Summary summary = getBasicSummary(index, directBasicSummary);
                    map.put(directBasicSummary, summary);
                    return summary;
                }

                @Override
                public Summary visit(FormulaHyperSummary directFormulaSummary) {
                    // Parameters aren't set yet; they may refer to summaries later in the list, so
                    // they are resolved in the second pass.
                    Summary summary = new FormulaSummary(treeArrayInfo, directFormulaSummary.getFormula());
                    map.put(directFormulaSummary, summary);
                    return summary;
                }

                @Override
                public Summary visit(MetricHyperSummary directMetricSummary) {
                    // The metric summary accepts a visitor built from itself, which yields the
                    // TotalOperation; its gist summary is linked in the second pass.
                    TotalOperation totalOperation = directMetricSummary.accept(new TotalOperationBasicHyperTargetVisitor(directMetricSummary));
                    MetricSummary summary = new MetricSummary(treeArrayInfo, directMetricSummary.getProperty(), totalOperation);
                    map.put(directMetricSummary, summary);
                    return summary;
                }
            };
            // Each slot receives the Summary for the criteria summary at the same position.
            summaries[i] = summary.accept(visitor);
        }
        // Second pass: every Summary is now in the map, so references to any position, earlier or
        // later, can be resolved; the visitors' return values are unused.
        for (int i = 0; i < summaries.length; i++) {
            int index = i;
            HyperSummary summary = criteria.getSummaries().get(index);
            HyperSummaryVisitor<Summary> visitor = new HyperSummaryVisitor<Summary>() {
                @Override
                public Summary visit(BasicHyperSummary summary) {
                    return null;
                }

                @Override
                public Summary visit(FormulaHyperSummary directFormulaSummary) {
                    // The cast holds because the first pass put a FormulaSummary at this index.
                    FormulaSummary summary = (FormulaSummary) summaries[index];
                    Map<String, Summary> paras = new HashMap<>();
                    for (String key : directFormulaSummary.getParas().keySet()) {
                        Summary gistSummary = map.get(directFormulaSummary.getParas().get(key));
                        // Each parameter must name a summary of this same criteria; otherwise the
                        // exception carries the parameter map's text.
                        if (gistSummary == null) {
                            throw new RuntimeEngineException(directFormulaSummary.getParas().toString());
                        }
                        paras.put(key, gistSummary);
                    }
                    // The map is rebuilt per formula and keyed by the formula's own parameter
                    // names.
                    summary.setParas(paras);
                    return null;
                }

                @Override
                public Summary visit(MetricHyperSummary directMetricSummary) {
                    MetricSummary summary = (MetricSummary) summaries[index];
                    // Same rule for the metric's underlying summary; a missing one throws without
                    // a message.
                    Summary gistSummary = map.get(directMetricSummary.getSummary());
                    if (gistSummary == null) {
                        throw new RuntimeEngineException();
                    }
                    summary.setGistSummary(gistSummary);
                    return null;
                }
            };
            summary.accept(visitor);
        }
        return summaries;
    }

    /**
     * Data model columns hold the dimensions first, then the basic summaries in their order among
     * basic summaries; e.g. 2 dimensions and summaries [sum a, formula f, avg b] put avg b at 2 +
     * 1 = column 3. indexOf uses equals, so equal summaries resolve to the first one's column, and
     * a summary not in the list throws CriteriaException.
     */
    private int getColIndex(HyperSummary summary, HyperCriteria criteria) {
        int dimensionSize = criteria.getDimensions() == null ? 0 : criteria.getDimensions().size();
        List<HyperSummary> measures = criteria.getSummaries().stream().filter(value -> value instanceof BasicHyperSummary).collect(Collectors.toList());
        int index = measures.indexOf(summary);
        if (index < 0) {
            throw new CriteriaException();
        }
        return dimensionSize + index;
    }

    /**
     * The basic summary dispatches on its aggregation kind to one visit method; each computes the
     * column with getColIndex, asks the SummaryFactory singleton for a Summary and records it in
     * the map, which create also does with the same key and value.
     */
    protected Summary getBasicSummary(int summaryIndex, BasicHyperSummary basicSummary) {
        return basicSummary.accept(new BasicHyperSummaryVisitor<Summary>() {
            @Override
            public Summary visitSum() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getSumSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitAvg() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getAvgSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitMax() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                // Max and min also pass the type of the summary's dimension.
                Summary summary = SummaryFactory.INSTANCE.getMaxSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty(),basicSummary.getDimension().getType());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitMin() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getMinSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty(),basicSummary.getDimension().getType());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitCount() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getCountSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitDistinctCount() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getCountSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitVariance() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getVarianceSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitMedian() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getMedianSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitStandardDeviation() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getStandardDeviationSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitSumSquare() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getSumSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitPercentile() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getPercentileSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty(),
                        CastUtils.toDouble(basicSummary.getDimension().getParaMap().get("percentile")));
                map.put(basicSummary, summary);
                return summary;
            }

            @Override
            public Summary visitApproximateDistinctCount() {
                int colOfDataModel = getColIndex(basicSummary, criteria);
                Summary summary = SummaryFactory.INSTANCE.getCountSummary(treeArrayInfo, colOfDataModel, basicSummary.getProperty());
                map.put(basicSummary, summary);
                return summary;
            }
        });
    }
}
