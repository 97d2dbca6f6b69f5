/*
 * Rewrites hyper summaries whose aggregated dimension is an aggregate formula into summaries built
 * from the formula's parts. parse dispatches on the summary kind. A qualifying basic summary goes
 * through the dis-aggregating parser and then the aggregating parser, and
 * translateProjectionToTarget turns the resulting dimension tree back into summaries. Each
 * aggregate leaf gets a condition from the multi property's condition map and a summary type from
 * its function. Metric summaries are rebuilt around a recursively parsed inner summary, and the
 * other summaries are returned unchanged.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.direct.multi.v2.DirectMultiProperty;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.utils.CastUtils;
import com.fr.common.annotations.Open;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

@Open
public class HyperSummaryFormulaParser {

    /**
     * Supplies the dimension-to-condition map read by extractMultiTargetCondition and is passed to
     * AggFormulaDimensionParser.
     */
    private DirectMultiProperty multiProperty;

    public HyperSummaryFormulaParser(DirectMultiProperty multiProperty) {
        this.multiProperty = multiProperty;
    }


    public HyperSummary parse(HyperSummary hyperSummary) {
        return hyperSummary.accept(new HyperSummaryVisitor<HyperSummary>() {
            @Override
            public HyperSummary visit(BasicHyperSummary summary) {
                Boolean agg = isAggFormula(summary);
                AggDimension aggDimension = summary.getDimension();
                // Only a basic summary whose aggregated dimension is itself a FormulaDimension
                // flagged aggregate is rewritten; e.g. a plain field under SUM comes back as the
                // same object.
                if (aggDimension.getDimension() instanceof FormulaDimension) {
                    FormulaDimension formulaProjection = (FormulaDimension) aggDimension.getDimension();
                    if (CastUtils.toBoolean(agg)) {
                        return HyperSummaryFormulaParser.this.parse(formulaProjection);
                    }
                }
                return summary;
            }

            @Override
            public HyperSummary visit(FormulaHyperSummary summary) {
                return summary;
            }

            @Override
            public HyperSummary visit(MetricHyperSummary summary) {
                // The inner summary is parsed by this same visitor, so nested metrics are handled
                // recursively; the property and summary type are kept.
                return HyperSummaries.metric(summary.getProperty(), summary.getSummary().accept(this), summary.getHyperSummaryType());
            }
        });
    }

    /**
     * True only for a formula dimension whose isAggregate holds, found directly or below
     * AggDimension wrappers; every other kind answers false.
     */
    private Boolean isAggFormula(BasicHyperSummary target) {
        return target.getDimension().getDimension().accept(new DimensionVisitor<Boolean>() {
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
            public Boolean visit(FormulaDimension dimension) {
                return dimension.isAggregate();
            }

            @Override
            public Boolean visit(CaseWhenDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FunctionFieldDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(AggDimension dimension) {
                return dimension.getDimension().accept(this);
            }
        });
    }

    private HyperSummary parse(FormulaDimension formulaDimension) {
        // The dis-aggregating parser must return a FormulaDimension, otherwise
        // UnsupportedEngineException is thrown; that result then goes through the aggregating
        // parser with multiProperty before translation.
        Dimension parse = new DisAggFormulaDimensionParser(formulaDimension).parse();

        if (parse instanceof FormulaDimension) {
            Dimension dimension = new AggFormulaDimensionParser((FormulaDimension) parse, multiProperty).parse();
            return translateProjectionToTarget(dimension);

        }
        throw new UnsupportedEngineException();
    }

    /**
     * Formula nodes become summary formulas and aggregate leaves become basic summaries; field,
     * constant, fixed, case-when and function-field dimensions map to null.
     */
    private HyperSummary translateProjectionToTarget(Dimension parse) {
        return parse.accept(new DimensionVisitor<HyperSummary>() {
            @Override
            public HyperSummary visit(FieldDimension dimension) {
                return null;
            }

            @Override
            public HyperSummary visit(ConstantDimension dimension) {
                return null;
            }

            @Override
            public HyperSummary visit(FixedDimension dimension) {
                return null;
            }

            @Override
            public HyperSummary visit(FormulaDimension formulaDimension) {
                String formula = formulaDimension.getFormula();
                Map<String, Dimension> paras = formulaDimension.getParas();
                Map<String, HyperSummary> summaryParas = new HashMap<>();

                // Parameters are read by keys makeId(0) to makeId(n-1), so the map must use
                // exactly those consecutive ids; each parameter is translated recursively before
                // the formula is parsed again over summaries.
                for (int i = 0; i < paras.size(); i++) {
                    String key = FormulaParserUtils.makeId(i);
                    Dimension dimension = paras.get(key);
                    HyperSummary hyperSummary = dimension.accept(this);
                    summaryParas.put(key, hyperSummary);
                }
                Stack<HyperSummary> targets = new HyperFormulaSummaryParser(formula, summaryParas).parse();
                // The top of the stack is the summary for the whole formula; an empty stack would
                // make pop throw EmptyStackException.
                return targets.pop();
            }

            @Override
            public HyperSummary visit(CaseWhenDimension dimension) {
                return null;
            }

            @Override
            public HyperSummary visit(FunctionFieldDimension dimension) {
                return null;
            }

            @Override
            public HyperSummary visit(AggDimension dimension) {
                Condition condition = extractMultiTargetCondition(dimension, multiProperty);
                // The new AggDimension keeps the inner dimension, function and parameter map but
                // takes the condition looked up in the multi property, which is null when nothing
                // matches; the input's own condition is not read.
                AggDimension conditionDimension = new AggDimension(dimension.getDimension(), condition, dimension.getFunction(), dimension.getParaMap());

                // Each aggregate leaf becomes a basic summary with a fresh DefaultTargetProperty
                // and a type derived from its function.
                return HyperSummaries.basic(new DefaultTargetProperty(), conditionDimension, HyperSummaryFormulaParser.getSummaryType(conditionDimension));
            }
        });
    }

    /**
     * Lookups depend on the equals and hashCode of dimensions. A direct match always wins;
     * composite kinds then search inside, and leaves stop at the lookup.
     */
    private static Condition extractMultiTargetCondition(Dimension dimension, DirectMultiProperty multiProperty) {
        Map<Dimension, Condition> conditionMap = multiProperty.getConditionMap();
        return dimension.accept(new DimensionVisitor<Condition>() {
            @Override
            public Condition visit(FieldDimension dimension) {
                return conditionMap.get(dimension);
            }

            @Override
            public Condition visit(ConstantDimension dimension) {
                return conditionMap.get(dimension);
            }

            @Override
            public Condition visit(FixedDimension dimension) {
                return conditionMap.get(dimension);
            }

            @Override
            public Condition visit(FormulaDimension dimension) {
                Condition condition = conditionMap.get(dimension);
                if (condition != null) {
                    return condition;
                }
                // The first parameter that yields a condition decides, in the parameter map's
                // iteration order; e.g. parameters F1 and F2 where only F2 is in the map give F2's
                // condition.
                Map<String, Dimension> paras = dimension.getParas();
                //多个column，只包含一个multi target
                for (Dimension value : paras.values()) {
                    Condition innerCondition = value.accept(this);
                    if (innerCondition != null) {
                        return innerCondition;
                    }
                }
                return null;
            }

            // Case-when and function-field dimensions, like AggDimension, fall back to their
            // wrapped dimension when they have no entry of their own.
            @Override
            public Condition visit(CaseWhenDimension dimension) {
                Condition condition = conditionMap.get(dimension);
                if (condition != null) {
                    return condition;
                }
                return dimension.getDimension().accept(this);
            }

            @Override
            public Condition visit(FunctionFieldDimension dimension) {
                Condition condition = conditionMap.get(dimension);
                if (condition != null) {
                    return condition;
                }
                return dimension.getDimension().accept(this);
            }

            @Override
            public Condition visit(AggDimension dimension) {
                Condition condition = conditionMap.get(dimension);
                if (condition != null) {
                    return condition;
                }
                return dimension.getDimension().accept(this);
            }
        });

    }

    /**
     * For FORMULA_AGG the inner dimension must be a FormulaDimension, or the cast throws
     * ClassCastException. Its formula is parsed and the root node's name picks the function; e.g.
     * a root name that nameOf resolves to SUM gives HyperSummaryType.SUM.
     */
    private static HyperSummaryType getSummaryType(AggDimension dimension) {
        FixedAggregateFunction function;
        if (dimension.getFunction() == FixedAggregateFunction.FORMULA_AGG) {
            FormulaDimension formulaDimension = (FormulaDimension) dimension.getDimension();
            FormulaNode node = Expressions.parser(formulaDimension.getFormula(), formulaDimension.getParas().keySet()).parse();
            function = FixedAggregateFunction.nameOf(node.getName());
        } else {
            function = dimension.getFunction();
        }
        // Each listed function maps to the HyperSummaryType of the same name; any other function
        // throws UnsupportedEngineException.
        switch (function) {
            case AVG:
                return HyperSummaryType.AVG;
            case SUM:
                return HyperSummaryType.SUM;
            case MIN:
                return HyperSummaryType.MIN;
            case MAX:
                return HyperSummaryType.MAX;
            case SUM_SQUARE:
                return HyperSummaryType.SUM_SQUARE;
            case MEDIAN:
                return HyperSummaryType.MEDIAN;
            case STANDARD_DEVIATION:
                return HyperSummaryType.STANDARD_DEVIATION;
            case VARIANCE:
                return HyperSummaryType.VARIANCE;
            case DISTINCT_COUNT:
                return HyperSummaryType.DISTINCT_COUNT;
            case COUNT:
                return HyperSummaryType.COUNT;
            case PERCENTILE:
                return HyperSummaryType.PERCENTILE;
            case APPROXIMATE_DISTINCT_COUNT:
                return HyperSummaryType.APPROXIMATE_DISTINCT_COUNT;
            default:
                throw new UnsupportedEngineException();
        }
    }
}
