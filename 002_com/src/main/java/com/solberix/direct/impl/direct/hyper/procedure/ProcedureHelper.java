/*
 * Decides, from a HyperCriteria's summaries, whether any of them needs tier splitting, by
 * classifying summaries and dimensions with visitors. isTierSummary treats a summary as tier when
 * its aggregation kind is in a fixed set or its dimension holds a fixed function. isFixedFormula
 * finds such functions by parsing formula dimensions and recursing through their parameters.
 * isMetric and getMetricTarget pair a summary with a MetricHyperSummary wrapping an equal summary,
 * and hasAutoTierTarget combines both checks.
 */
package com.solberix.direct.impl.direct.hyper.procedure;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.BasicHyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.direct.impl.formula.FormulaParserVisitor;
import com.solberix.exception.EngineException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.utils.FormulaUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Map;

public class ProcedureHelper {
    /**
     * True when some tier summary is not covered by a metric. For example, [median(y)] gives true,
     * because median is a tier kind and no metric wraps it. [avg(x), Metric(avg(x))] gives false,
     * because avg(x) matches the metric, and the metric itself is never a tier summary.
     */
    public static boolean hasAutoTierTarget(HyperCriteria criteria) {
        List<HyperSummary> summaries = criteria.getSummaries();
        // isMetric removes each matched metric from copy, so during this pass one metric can cover
        // at most one tier summary.
        List<HyperSummary> copy = CollectionUtils.copy(summaries);
        // Because && short-circuits, isMetric runs only for tier summaries, so only they consume
        // metrics.
        return summaries.stream().anyMatch(value -> isTierSummary(value) && !isMetric(value, copy));
    }

    /**
     * Returns true when the dimension is a formula using a fixed function, possibly under
     * FunctionField or Agg wrappers. Field, constant and case-when dimensions, and FixedDimension
     * itself, all give false.
     */
    public static boolean isFixedFormula(Dimension dimension) {
        return dimension.accept(new DimensionVisitor<Boolean>() {
            @Override
            public Boolean visit(FieldDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(ConstantDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FixedDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FormulaDimension formulaDimension) {
                return isFixedFormulaDimension(formulaDimension.getFormula(), formulaDimension.getParas());
            }

            @Override
            public Boolean visit(CaseWhenDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FunctionFieldDimension dimension) {
                return dimension.getDimension().accept(this);
            }

            @Override
            public Boolean visit(AggDimension dimension) {
                return dimension.getDimension().accept(this);
            }
        });
    }

    private static Boolean isFixedFormulaDimension(String formula, Map<String, Dimension> paras) {
        // The parameter names are passed to the parser as the formula's variable names, and
        // visit(VariableNode) resolves them against paras.
        ExpressionParser parser = Expressions.parser(formula, paras.keySet());
        FormulaNode formulaNode = parser.parse();
        return formulaNode.accept(new FormulaParserVisitor<Boolean>() {
            @Override
            public Boolean visit(FunctionNode functionNode) {
                // A function counts as fixed by name, according to FixedHelper. Otherwise its
                // children are checked in order, and the first fixed child ends the search.
                if (FixedHelper.isFixed(functionNode.getName())) {
                    return true;
                }
                for (int i = 0; i < functionNode.getChildrenSize(); i++) {
                    if (functionNode.getChildrenNode(i).accept(this)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean visit(ConstantNode constantNode) {
                return false;
            }

            @Override
            public Boolean visit(VariableNode variableNode) {
                String name = variableNode.getName();
                Dimension dimension = paras.get(name);
                // A name missing from paras is accepted only as a system constant, which never
                // counts as fixed. Any other unbound name throws IllegalArgumentException instead
                // of returning false.
                if (dimension == null) {
                    if (FormulaUtils.isSystemConstant(name)) {
                        return false;
                    }
                    throw new IllegalArgumentException();
                } else {
                    // The recursion lets a fixed function inside a parameter's own formula count.
                    // For example, if variable a maps to an AggDimension over a FormulaDimension
                    // that calls a fixed function, the result is true after two levels.
                    return ProcedureHelper.isFixedFormula(dimension);
                }
            }
        });
    }

    /**
     * A basic summary is tier when its dimension holds a fixed formula, or when its aggregation is
     * avg, distinct count, variance, median, standard deviation, percentile or approximate
     * distinct count. Sum, max, min, count and sum of squares are not tier. Formula summaries are
     * tier when any parameter is, and metric summaries never are.
     */
    public static boolean isTierSummary(HyperSummary value) {
        return value.accept(new HyperSummaryVisitor<Boolean>() {
            @Override
            public Boolean visit(BasicHyperSummary summary) {
                if (isFixedFormula(summary.getDimension())) {
                    return true;
                }
                return summary.accept(new BasicHyperSummaryVisitor<Boolean>() {
                    @Override
                    public Boolean visitSum() {
                        return false;
                    }

                    @Override
                    public Boolean visitAvg() {
                        return true;
                    }

                    @Override
                    public Boolean visitMax() {
                        return false;
                    }

                    @Override
                    public Boolean visitMin() {
                        return false;
                    }

                    @Override
                    public Boolean visitCount() {
                        return false;
                    }

                    @Override
                    public Boolean visitDistinctCount() {
                        return true;
                    }

                    @Override
                    public Boolean visitVariance() {
                        return true;
                    }

                    @Override
                    public Boolean visitMedian() {
                        return true;
                    }

                    @Override
                    public Boolean visitStandardDeviation() {
                        return true;
                    }

                    @Override
                    public Boolean visitSumSquare() {
                        return false;
                    }

                    @Override
                    public Boolean visitPercentile() {
                        return true;
                    }

                    @Override
                    public Boolean visitApproximateDistinctCount() {
                        return true;
                    }
                });
            }

            @Override
            public Boolean visit(FormulaHyperSummary summary) {
                // this is the outer summary visitor, so parameters, including nested formula
                // summaries, are classified by the same rules.
                return summary.getParas().values().stream().anyMatch(para -> para.accept(this));
            }

            @Override
            public Boolean visit(MetricHyperSummary summary) {
                return false;
            }
        });
    }

    /**
     * Returns one metric wrapping a summary equal to basicHyperSummary without removing it from
     * the list. The cast holds because only the metric branch of isMetricSummary can return true.
     * With no match it throws EngineException naming the dimension alias.
     */
    public static MetricHyperSummary getMetricTarget(BasicHyperSummary basicHyperSummary, List<HyperSummary> hyperSummaries) {
        return (MetricHyperSummary) hyperSummaries.stream().filter(target -> target.accept(isMetricSummary(basicHyperSummary))).findAny().orElseThrow(() -> new EngineException(basicHyperSummary.getDimension().getAlias() + " is not Metric ! "));
    }

    /**
     * Matching summaries are removed from {@code selectedSummary}, so each metric is consumed only once.
     */
    public static boolean isMetric(HyperSummary summary, List<HyperSummary> selectedSummary) {
        // anyMatch stops at the first match, so one call removes at most one entry from
        // selectedSummary.
        return CollectionUtils.copy(selectedSummary).stream().anyMatch(value -> {
            boolean isMetric = value.accept(isMetricSummary(summary)) && selectedSummary.contains(value);
            if (isMetric) {
                selectedSummary.remove(value);
            }
            return isMetric;
        });
    }

    /**
     * The returned visitor is true only for a MetricHyperSummary whose wrapped summary
     * CompareUtils.isEqual finds equal to hyperSummary. Basic and formula summaries never match.
     */
    private static HyperSummaryVisitor<Boolean> isMetricSummary(HyperSummary hyperSummary) {
        return new HyperSummaryVisitor<Boolean>() {
            @Override
            public Boolean visit(BasicHyperSummary summary) {
                return false;
            }

            @Override
            public Boolean visit(FormulaHyperSummary summary) {
                return false;
            }

            @Override
            public Boolean visit(MetricHyperSummary summary) {
                return CompareUtils.isEqual(summary.getSummary(), hyperSummary);
            }
        };
    }
}
